/*
 * Click listener that starts an audio call through CallUtils to the contact whose id and name were
 * captured when the row was bound.
 */
package app.chitchat.contacts;

import android.view.View;

import app.call.CallUtils;

public final class CallClickListener implements View.OnClickListener {

    /**
     * Takes the id before the name, the reverse of ChatClickListener.
     */
    public CallClickListener(ChitChatContactsAdapter inAdapter, final String inUserId,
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
        // run audio call
        CallUtils.callContact(adapter.activity, userId, userName);
    }
}
