/*
 * Plain holder for a CoordinatorLayout root, a ListView and an EditText, set once in the
 * constructor; it does no view lookup, tagging or rebinding.
 */
package app.databinding;

import android.widget.EditText;
import android.widget.ListView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class ContactListViews {

    public final EditText messageInput;
    public final ListView contactList;
    
    public final CoordinatorLayout rootLayout;

    public ContactListViews(
            CoordinatorLayout rootLayout,
            ListView contactList,
            EditText messageInput
    ) {
        this.rootLayout = rootLayout;
        this.contactList = contactList;
        this.messageInput = messageInput;
    }

}
