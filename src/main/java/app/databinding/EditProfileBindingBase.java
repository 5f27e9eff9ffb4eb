/*
 * Abstract holder for six views of a profile screen: two ConstraintLayout sections, an icon, a
 * title TextView, a header binding and a divider View, assigned once in the constructor. It has no
 * dirty flags or rebind methods of its own.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class EditProfileBindingBase extends ViewDataBinding {

    public final ConstraintLayout editProfileLayout;
    public final ConstraintLayout logoutLayout;
    public final ImageView editUserIcon;
    public final TextView editProfileTitle;
    public final AbstractHeaderLayoutBinding headerBinding;
    public final View dividerView;

    /**
     * Parameters put the icon before the header and the title after it, so callers must follow
     * this order rather than the field order.
     */
    public EditProfileBindingBase(
            Object component,
            View rootView,
            ConstraintLayout editProfileLayout,
            ConstraintLayout logoutLayout,
            ImageView editUserIcon,
            AbstractHeaderLayoutBinding headerBinding,
            TextView editProfileTitle,
            View dividerView
    ) {
        // Reserves one local observed-field slot with ViewDataBinding.
        super(component, rootView, 1);

        this.editProfileLayout = editProfileLayout;
        this.logoutLayout = logoutLayout;
        this.editUserIcon = editUserIcon;
        this.headerBinding = headerBinding;
        this.editProfileTitle = editProfileTitle;
        this.dividerView = dividerView;
    }

    public static final int DEFAULT_INDEX = 0;
}
