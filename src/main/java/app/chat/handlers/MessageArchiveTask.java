/*
 * Marks the message screen's conversation as read. When a user row exists for the activity's
 * channel name, it calls resetUserRead on it; when no row exists, nothing is written.
 */
package app.chat.handlers;

import com.dalnovan.project502.android.chat.MessageActivity;

import app.messages.AppDatabase;
import app.messages.UserDao;
import app.mimevik.BaseRtcActivity;

public final class MessageArchiveTask
implements Runnable {
    public final MessageActivity activity;

    public MessageArchiveTask(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        UserDao userDao = AppDatabase.getInstance(this.activity.getApplicationContext()).database.userDao();
        BaseRtcActivity owner = this.activity;
        int n = MessageActivity.DEFAULT_INDEX;
        if (userDao.existsByUserId(owner.channelName)) {
            AppDatabase.getInstance(this.activity.getApplicationContext()).database.userDao().resetUserRead(this.activity.channelName);
        }
    }
}
