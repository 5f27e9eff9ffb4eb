/*
 * Pads a view by the system window insets on top of its initial padding. The bottom inset goes to
 * the bottom, and the left and right insets go to start and end according to layout direction. The
 * insets are returned unchanged.
 */
package app.navigation;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.internal.ViewUtils;

public final class PaddingInsetsListener implements ViewUtils.OnApplyWindowInsetsListener {
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets,
            ViewUtils.RelativePadding initialPadding) {
        initialPadding.bottom += insets.getSystemWindowInsetBottom();
        boolean isRtl = ViewCompat.getLayoutDirection(view) == View.LAYOUT_DIRECTION_RTL;
        int systemWindowInsetLeft = insets.getSystemWindowInsetLeft();
        int systemWindowInsetRight = insets.getSystemWindowInsetRight();
        // In RTL, start is the right edge, so a 48 px right inset raises start by 48.
        initialPadding.start += isRtl ? systemWindowInsetRight : systemWindowInsetLeft;
        initialPadding.end += isRtl ? systemWindowInsetLeft : systemWindowInsetRight;
        ViewCompat.setPaddingRelative(view, initialPadding.start, initialPadding.top,
                initialPadding.end, initialPadding.bottom);
        return insets;
    }
}
