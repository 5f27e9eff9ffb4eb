package app.navigation;

import android.view.View;

import compat.PropertyAnimator;
import compat.ViewSupport;
import compat.WindowInsetsHolder;

import insets.InsetsUtils;

import java.util.WeakHashMap;

/**
 * Adds the system window insets onto the passed padding object itself, then applies that padding
 * to the view.
 */
public final class PaddingInsetsListener implements InsetsUtils.InsetsListener {
    @Override
    public final WindowInsetsHolder applyInsets(View view, WindowInsetsHolder insets,
            InsetsUtils.RelativePadding initialPadding) {
        // Only the bottom inset is added vertically; the top padding keeps its initial value.
        initialPadding.bottom += insets.getSystemWindowInsetBottom();
        // Touches the view helper's static state before the direction lookup
        WeakHashMap<View, PropertyAnimator> animators = ViewSupport.animators;
        boolean isRtl = ViewSupport.LayoutDirectionImpl.getLayoutDirection(view) == View.LAYOUT_DIRECTION_RTL;
        int systemWindowInsetLeft = insets.getSystemWindowInsetLeft();
        int systemWindowInsetRight = insets.getSystemWindowInsetRight();
        // In RTL the start edge is the right edge, so the right inset goes to start. Example: a
        // right inset of 48 in RTL gives start += 48.
        initialPadding.start += isRtl ? systemWindowInsetRight : systemWindowInsetLeft;
        initialPadding.end += isRtl ? systemWindowInsetLeft : systemWindowInsetRight;
        ViewSupport.LayoutDirectionImpl.setPaddingRelative(view, initialPadding.start, initialPadding.top,
                initialPadding.end, initialPadding.bottom);
        return insets;
    }
}
