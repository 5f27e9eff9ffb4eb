/*
 * Wraps a context with a Material theme overlay read from view attributes. The
 * materialThemeOverlay id comes from the attributes and default style. If it is 0, or the context
 * already wraps exactly that theme, the context is returned unchanged, which avoids double
 * wrapping.
 */
package ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public final class ThemeOverlayHelper {
    // 16842752 is android.R.attr.theme
    public static final int[] themeAttrs = {16842752, R.attr.theme};
    public static final int[] overlayAttrs = {R.attr.materialThemeOverlay};

    public static Context wrapWithOverlay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        int overlayId = obtainStyledAttributes.getResourceId(0, 0);
        // Each TypedArray is recycled as soon as its values are read, since the arrays are pooled.
        obtainStyledAttributes.recycle();
        boolean alreadyWrapped = (context instanceof ContextThemeWrapper) && ((ContextThemeWrapper) context).getThemeResId() == overlayId;
        boolean shouldWrap = overlayId != 0 && !alreadyWrapped;
        if (!shouldWrap) {
            return context;
        }
        ContextThemeWrapper wrapper = new ContextThemeWrapper(context, overlayId);
        TypedArray obtainStyledAttributes2 = context.obtainStyledAttributes(attrs, themeAttrs);
        int resourceId = obtainStyledAttributes2.getResourceId(0, 0);
        int resourceId2 = obtainStyledAttributes2.getResourceId(1, 0);
        obtainStyledAttributes2.recycle();
        // android:theme wins over the library theme attribute; when neither is set, themeId is 0
        // and nothing is reapplied.
        int themeId = resourceId == 0 ? resourceId2 : resourceId;
        if (themeId != 0) {
            // Forcing the view's own theme over the overlay keeps a theme set on the view taking
            // precedence over the overlay.
            wrapper.getTheme().applyStyle(themeId, true);
        }
        return wrapper;
    }
}
