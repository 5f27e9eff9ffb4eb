/*
 * Abstract holder for the chats screen's header binding and scroll container, assigned once by the
 * subclass constructor.
 */
package app.databinding;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

public abstract class ChatsBindingBase extends ViewDataBinding {

    // HEADER
    public final AbstractHeaderLayoutBinding headerBinding;

    // SCROLL CONTAINER
    public final NestedScrollView scrollContainer;

    public ChatsBindingBase(
            Object component,
            View rootView,
            AbstractHeaderLayoutBinding headerBinding,
            NestedScrollView scrollContainer
    ) {
        // Reserves one local observed-field slot with ViewDataBinding.
        super(component, rootView, 1);

        this.headerBinding = headerBinding;
        this.scrollContainer = scrollContainer;
    }

    public static final int DEFAULT_INDEX = 0;
}
