/*
 * Opens UserProfileActivity for the chat list row at the stored position. The row's channel id,
 * user name, id and name are passed as extras.
 */
package app.chat;

import android.content.Intent;
import android.view.View;

import com.dalnovan.project502.android.chat.UserProfileActivity;

public final class UserProfileClickListener implements View.OnClickListener {

    public final ChatListAdapter adapter;

    public final int position;

    public UserProfileClickListener(ChatListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity, UserProfileActivity.class);

        // Unlike ChatRowClickListener, groups (profileType 1) get chatMode true here and users get
        // false.
        if (adapter.items.get(position).profileType == 1) {
            // Group
            intent.putExtra("chatMode", true);
        } else {
            // User
            intent.putExtra("chatMode", false);
        }

        // Here target_userName carries userName and targetName carries name, the reverse of
        // ChatRowClickListener's extras.
        intent.putExtra("channel_name", adapter.items.get(position).channelId);
        intent.putExtra("target_userName", adapter.items.get(position).userName);
        intent.putExtra("targetID", adapter.items.get(position).userId);
        intent.putExtra("targetName", adapter.items.get(position).name);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.activity.startActivity(intent);
    }
}
