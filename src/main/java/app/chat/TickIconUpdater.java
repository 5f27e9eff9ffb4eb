/*
 * Sets a chat user row's status icon from the database. It queries chatMemberDao().isMember with
 * the item's userId and the adapter's roomName, then posts the icon change to the view.
 * ChatUserListAdapter.onBindViewHolder starts it with AsyncTask.execute.
 */
package app.chat;

import android.widget.ImageView;

import com.dalnovan.project502.android.R;

import app.messages.AppDatabase;
import app.messages.ChannelRecord;

public final class TickIconUpdater implements Runnable {

    public final ChatUserListAdapter adapter;

    public final ChannelRecord item;

    public final ChatUserListAdapter.ChatUserViewHolder holder;

    public TickIconUpdater(ChatUserListAdapter adapter, ChannelRecord item, ChatUserListAdapter.ChatUserViewHolder viewHolder) {
        this.adapter = adapter;
        this.item = item;
        holder = viewHolder;
    }

    @Override
    public final void run() {
        final ImageView statusIcon = holder.statusIcon;
        // The query runs on the thread that calls run(), which from the adapter is a background
        // executor thread.
        final boolean status = AppDatabase.getInstance(adapter.context).database.chatMemberDao().isMember(item.userId, adapter.roomName);
        // post() moves the image change onto the view's UI thread, since views must not be changed
        // from the background thread.
        statusIcon.post(new Runnable() {
            @Override
            public void run() {
                if (status) {
                    statusIcon.setImageResource(R.drawable.ic_tick);
                } else {
                    statusIcon.setImageResource(2131230808);
                }
            }
        });
    }
}
