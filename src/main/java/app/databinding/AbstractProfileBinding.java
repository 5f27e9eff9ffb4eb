/*
 * Base for a profile screen binding that exposes three constraint layouts, a divider, a nested
 * ProfileViewBinding and an included header binding named infoBinding. It stores the references
 * given to its constructor and gives ViewDataBinding a local field count of 1. The profile part is
 * a plain ProfileViewBinding, not a ViewDataBinding, so it carries no pending bindings of its own.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractProfileBinding extends ViewDataBinding {
    public final ConstraintLayout profileLayout;
    public final ConstraintLayout nameLayout;
    public final ConstraintLayout detailsLayout;
    public final ProfileViewBinding profileBinding;
    public final AbstractHeaderLayoutBinding infoBinding;
    public final View divider;
    public static final int ROOT_FLAG = 0;

    public AbstractProfileBinding(Object bindingComponent, View root, ConstraintLayout profileLayout, ConstraintLayout nameLayout, ConstraintLayout detailsLayout, ProfileViewBinding profileBinding, AbstractHeaderLayoutBinding infoBinding, View divider) {
        super(bindingComponent, root, 1);
        this.profileLayout = profileLayout;
        this.nameLayout = nameLayout;
        this.detailsLayout = detailsLayout;
        this.profileBinding = profileBinding;
        this.infoBinding = infoBinding;
        this.divider = divider;
    }
}
