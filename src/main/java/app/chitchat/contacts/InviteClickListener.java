/*
 * Click listener for a pending invite button. It opens ChitChatInviteReceivedActivity with a fixed
 * "ExtraFcmType" value and the contact's id and name as the caller extras.
 */
package app.chitchat.contacts;

import android.content.Intent;
import android.view.View;

import com.dalnovan.project502.android.invite.ChitChatInviteReceivedActivity;

public final class InviteClickListener implements View.OnClickListener {

    /**
     * Takes the id before the name, the order ChitChatContactsAdapter passes them in.
     */
    public InviteClickListener(ChitChatContactsAdapter inAdapter, final String inUserId,
                        final String inUserName) {
        this.adapter = inAdapter;
        this.userId = inUserId;
        this.userName = inUserName;
    }

    public final ChitChatContactsAdapter adapter;

    public final String userId;

    public final String userName;

    @Override
    public void onClick(View view) {
        // The stored adapter's activity both builds the intent and starts it.
        final Intent intent = new Intent(adapter.activity, ChitChatInviteReceivedActivity.class);
        intent.putExtra("ExtraFcmType", "RokFcmInvite");
        intent.putExtra("ExtraCallerId", userId);
        intent.putExtra("ExtraCallerName", userName);
        adapter.activity.startActivity(intent);
    }
}
