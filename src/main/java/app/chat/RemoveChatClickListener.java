/*
 * Handles a tap on a chat user row's status icon. It shows the activity's membersProgress view and
 * starts an AddMemberRunnable in the background for the row's user. It then sets the row's text
 * and icon straight away.
 */
package app.chat;

import android.os.AsyncTask;
import android.view.View;

import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

import app.chat.handlers.AddMemberRunnable;

public final class RemoveChatClickListener implements View.OnClickListener {

    public final ChatUserListAdapter adapter;

    public final int position;

    public final ChatUserListAdapter.ChatUserViewHolder holder;

    public RemoveChatClickListener(ChatUserListAdapter adapter, int position, ChatUserListAdapter.ChatUserViewHolder holder1) {
        this.adapter = adapter;
        this.position = position;
        holder = holder1;
    }

    @Override
    public void onClick(View view) {
        // adapter.context must be DalnoVanChannelMessageActivity, or this cast throws
        // ClassCastException.
        DalnoVanChannelMessageActivity activity = (DalnoVanChannelMessageActivity) adapter.context;

        // Read at click time using the position stored at bind time.
        String targetUserId = adapter.items.get(position).userId;
        String targetUserName = adapter.items.get(position).name;

        activity.membersProgress.setVisibility(View.VISIBLE);
        // A null or empty id skips the background task, but the progress view and the row changes
        // below still happen.
        if (targetUserId != null) {
            if (!(targetUserId.equalsIgnoreCase(""))) {

                AsyncTask.execute(new AddMemberRunnable(activity, targetUserId, targetUserName));
            }
        }
        // The row is changed at once, without waiting for the background task to finish.
        holder.addText.setText("Remove");
        holder.statusIcon.setImageResource(R.drawable.ic_tick);
    }
}
