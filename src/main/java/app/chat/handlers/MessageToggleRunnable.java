/*
 * Clears unread state for the channel screen's conversation, choosing the table by mode. In chat
 * mode the channel name is checked and reset as a user id; otherwise it is checked and reset as a
 * channel id. Nothing is written when no matching row exists.
 */
package app.chat.handlers;

import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

import app.messages.AppDatabase;

public final class MessageToggleRunnable
implements Runnable {
    public final DalnoVanChannelMessageActivity activity;

    public MessageToggleRunnable(DalnoVanChannelMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        DalnoVanChannelMessageActivity inp = this.activity;
        // The mode is read once at the start, so a change while the task runs does not switch
        // branches.
        boolean chatMode = inp.isChatMode;
        AppDatabase database = AppDatabase.getInstance(inp.getApplicationContext());
        if (chatMode) {
            if (database.database.userDao().existsByUserId(this.activity.channelName)) {
                AppDatabase.getInstance(this.activity.getApplicationContext()).database.userDao().resetUserRead(this.activity.channelName);
            }
        } else if (database.database.userDao().existsByChannelId(this.activity.channelName)) {
            AppDatabase.getInstance(this.activity.getApplicationContext()).database.userDao().resetChannelRead(this.activity.channelName);
        }
    }
}
