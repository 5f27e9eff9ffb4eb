/*
 * Handles a tap on a chat list row by opening the channel message activity for that row's entry,
 * or by showing a toast when a one-to-one chat cannot be opened. The row's data is read from the
 * adapter's items at click time using the stored position. The blocked, restricted, status and
 * display name values are fixed when the listener is built. Group rows skip the block and status
 * checks.
 */
package app.chat;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

public final class ChatRowClickListener implements View.OnClickListener {

    public final ChatListAdapter adapter;

    public final int position;

    /**
     * Unboxed in onClick for non-group rows, so it must be non-null there.
     */
    public final Boolean blocked;

    public final String displayName;

    public final Boolean restricted;

    /**
     * Compared with "pending" and "invited" for non-group rows, so it must be non-null there.
     */
    public final String status;

    public ChatRowClickListener(ChatListAdapter adapter, int position, Boolean blocked, String displayName, Boolean restricted, String status) {
        this.adapter = adapter;
        this.position = position;
        this.blocked = blocked;
        this.displayName = displayName;
        this.restricted = restricted;
        this.status = status;
    }

    @Override
    public void onClick(View view) {
        Intent intent;

        Log.d("Alex Kern mPeerIDNew", adapter.items.get(position).userId + "");

        // profileType 1 marks a group row; any other value is handled as a one-to-one user.
        if (adapter.items.get(position).profileType == 1) {

            //Group
            Log.d("Alex Kern", "Group click : Channel name :" + adapter.items.get(position).name + " Data point :  " + adapter.items.get(position).userId + " Data point " + adapter.items.get(position).userName);
            intent = new Intent(adapter.activity, DalnoVanChannelMessageActivity.class);
            intent.putExtra("fromNotification", true);
            // Groups open with chatMode false and fromNotification set; one-to-one chats below
            // open with chatMode true.
            intent.putExtra("chatMode", false);
        } else {
            // blocked
            if (blocked) {
                // The toast is posted through runOnUiThread, and the return keeps the chat
                // activity from being started.
                adapter.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(adapter.activity, adapter.activity.getString(R.string.user_is_blocked, displayName), Toast.LENGTH_LONG).show();
                    }
                });
                return;
            }
            // cannot message
            if (restricted || status.equals("pending") || status.equals("invited")) {
                adapter.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(adapter.activity, adapter.activity.getString(R.string.cannot_call_user, displayName), Toast.LENGTH_LONG).show();
                    }
                });
                return;
            }
            Log.d("Alex Kern", "one to one user click");
            intent = new Intent(adapter.activity, DalnoVanChannelMessageActivity.class);
            intent.putExtra("chatMode", true);
        }

        // Both branches share these extras; target_userName and channel_name both carry the item's
        // name, while targetName carries its userName.
        intent.putExtra("target_userName", adapter.items.get(position).name);
        intent.putExtra("targetID", adapter.items.get(position).userId);
        intent.putExtra("targetName", adapter.items.get(position).userName);
        intent.putExtra("channel_name", adapter.items.get(position).name);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.activity.startActivity(intent);
    }
}
