/*
 * Base for a binding with an included header, a title and a subtitle text view and a divider.
 * StorageSettingsBinding fills these from its slots 2, 11, 6 and 7. It gives ViewDataBinding a
 * local field count of 1.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractCallInfoBinding extends ViewDataBinding {
    public final AbstractHeaderLayoutBinding headerBinding;
    public final TextView subtitleView;
    public final TextView titleView;
    public final View divider;
    public static final int VISIBLE_FLAG = 0;

    public AbstractCallInfoBinding(Object bindingComponent, View root, AbstractHeaderLayoutBinding headerBinding, TextView textViewTitle, TextView textViewSubtitle, View divider) {
        super(bindingComponent, root, 1);
        this.headerBinding = headerBinding;
        this.titleView = textViewTitle;
        this.subtitleView = textViewSubtitle;
        this.divider = divider;
    }
}
