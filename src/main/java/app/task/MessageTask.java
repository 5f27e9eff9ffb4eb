package app.task;

import android.content.Context;

import java.util.Calendar;

import app.messages.AppDatabase;
import app.messages.Draft;

/**
 * Logs one received push as an unread row of DalnoVan_NotificationLog. sender holds the push's
 * title and channelName the sending account, which the missed-call notification looks up.
 */
public final class MessageTask implements Runnable {
    public final Context context;
    public final String sender;
    public final String channelName;
    public final String messageData;
    public final String type;

    public MessageTask(Context context, String sender, String channelName, String messageData, String type) {
        this.context = context;
        this.sender = sender;
        this.channelName = channelName;
        this.messageData = messageData;
        this.type = type;
    }

    @Override
    public final void run() {
        Draft draft = new Draft();
        draft.date = Calendar.getInstance().getTime();
        draft.title = sender;
        draft.senderId = channelName;
        draft.messageId = messageData;
        draft.type = type;
        AppDatabase.getInstance(context).database.notificationLogDao().insertDraft(draft);
    }
}
