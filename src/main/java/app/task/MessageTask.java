package app.task;

import android.content.Context;

import java.util.Date;

import app.messages.AppDatabase;
import app.messages.Draft;

/**
 * Writes one push into the notification log (DalnoVan_NotificationLog) as unread, for the
 * missed-call notice and the notification log screen. Runs off the UI thread.
 */
public final class MessageTask implements Runnable {
    public final Context context;
    public final String title;
    public final String senderId;
    public final String message;
    public final String type;

    public MessageTask(Context context, String title, String senderId, String message, String type) {
        this.context = context;
        this.title = title;
        this.senderId = senderId;
        this.message = message;
        this.type = type;
    }

    @Override
    public void run() {
        Draft entry = new Draft();
        entry.date = new Date();
        entry.title = title;
        entry.senderId = senderId;
        entry.messageId = message;
        entry.type = type;
        AppDatabase.getInstance(context).database.notificationLogDao().insertDraft(entry);
    }
}
