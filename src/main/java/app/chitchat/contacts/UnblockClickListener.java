/*
 * Click listener for the unblock button. It shows a confirmation dialog reading "Unblock" and the
 * contact name. The confirm button gets an ActionClickListener of kind 0, carrying this listener
 * and the user id, which sends the "unblocked" invite status. Cancel only dismisses.
 */
package app.chitchat.contacts;

import android.app.AlertDialog;
import android.view.View;

import com.dalnovan.project502.android.R;

public final class UnblockClickListener implements View.OnClickListener {

    /**
     * Takes the name before the id.
     */
    public UnblockClickListener(ChitChatContactsAdapter inAdapter, final String inUserName,
                         final String inUserId) {
        this.adapter = inAdapter;
        this.userName = inUserName;
        this.userId = inUserId;
    }

    public final ChitChatContactsAdapter adapter;

    public final String userName;

    public final String userId;

    @Override
    public void onClick(View view) {
        new AlertDialog.Builder(adapter.activity)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setMessage("Unblock " + userName)
                .setPositiveButton(adapter.activity.getString(R.string.unblock_button),
                        new ActionClickListener(this,
                                userId,
                                0))
                .setNegativeButton("Cancel", null)
                .show();
    }
}
