/*
 * Click listener that opens DalnoVanChannelMessageActivity in chat mode for one contact.
 */
package app.chitchat.contacts;

import android.content.Intent;
import android.view.View;

import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

public final class ChatClickListener implements View.OnClickListener {

    /**
     * Takes the name before the id, the reverse of CallClickListener and InviteClickListener.
     */
    public ChatClickListener(ChitChatContactsAdapter inAdapter, final String inUserName,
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
        Intent intent3 = new Intent(adapter.activity, DalnoVanChannelMessageActivity.class);
        intent3.putExtra("chatMode", true);
        // The name is sent twice, under "target_userName" and "targetName", and the id under
        // "targetID".
        intent3.putExtra("target_userName", userName);
        intent3.putExtra("targetID", userId);
        intent3.putExtra("targetName", userName);
        adapter.activity.startActivity(intent3);
    }
}
