/*
 * Abstract holder for the blocked-contacts views: the header binding, an icon, the contact
 * ListView and a TextView, all set once by the subclass constructor and exposed as final fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class BlockedContactsBindingBase extends ViewDataBinding {

    public final AbstractHeaderLayoutBinding headerBinding;

    public final ImageView blockContactIcon;
    public final ListView contactList;
    public final TextView noUserText;

    public BlockedContactsBindingBase(
            Object component,
            View rootView,
            ListView contactList,
            ImageView blockContactIcon,
            AbstractHeaderLayoutBinding headerBinding,
            TextView noUserText
    ) {
        // Reserves one local observed-field slot with ViewDataBinding.
        super(component, rootView, 1);

        // Parameters arrive as list, icon, header, text, which differs from the field declaration
        // order above.
        this.contactList = contactList;
        this.blockContactIcon = blockContactIcon;
        this.headerBinding = headerBinding;
        this.noUserText = noUserText;
    }

    public static final int DEFAULT_INDEX = 0;
}
