/*
 * Base for the about screen binding; it keeps the included header binding for callers and gives
 * ViewDataBinding a local field count of 1.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractAboutBinding extends ViewDataBinding {
    public final AbstractHeaderLayoutBinding headerBinding;
    public static final int ROOT_FLAG = 0;

    public AbstractAboutBinding(Object object, View rootView, AbstractHeaderLayoutBinding headerBinding) {
        super(object, rootView, 1);
        this.headerBinding = headerBinding;
    }
}
