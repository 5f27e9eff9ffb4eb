/*
 * Supplies the colour resource ids for the sign-in custom tab; the caller resolves them to
 * colours.
 */
package theme;

import android.content.Context;

import com.dalnovan.project502.android.R;

/**
 * The colour resources of the sign-in page's custom tab.
 */
public final class CustomTabColors {
    /**
     * These are resource ids, not ARGB values.
     */
    public final int toolbar = R.color.colorPrimary;
    public final int secondToolbar = R.color.colorPrimaryDark;
    public final int navigationBar = R.color.colorPrimaryDark;
    public final int overlap = R.color.colorAccent;

    public static CustomTabColors from(Context context) {
        // Each call returns a new instance with the same ids.
        return new CustomTabColors();
    }
}
