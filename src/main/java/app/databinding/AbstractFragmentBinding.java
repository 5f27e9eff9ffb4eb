/*
 * Base for a binding with no named views, created with a local field count of ROOT_FLAG, which is
 * 0.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractFragmentBinding extends ViewDataBinding {
    public static final int ROOT_FLAG = 0;

    public AbstractFragmentBinding(Object bindingComponent, View rootView) {
        super(bindingComponent, rootView, ROOT_FLAG);
    }
}
