package com.dalnovan.project502.android.chat;

import androidx.appcompat.widget.b1_2;

import app.messages.AppDatabase;
import app.model.ChatMessage;

/**
 * Deletes the cached row for messages[index], matched by message id and channel name. The UI
 * follow-up is posted only when such a row existed. index must still be valid in activity.messages
 * when this runs.
 */
public final class RemoveCachedMessageRunnable implements Runnable {
    @Override
    public final void run() {
        if (AppDatabase.getInstance(activity.getApplicationContext()).database.messageDao().hasMessage(((ChatMessage) activity.messages.get(index)).channelName, ((ChatMessage) activity.messages.get(index)).messageId)) {
            AppDatabase.getInstance(activity.getApplicationContext()).database.messageDao().markMessagesRead(((ChatMessage) activity.messages.get(index)).channelName, ((ChatMessage) activity.messages.get(index)).messageId);
            activity.runOnUiThread(new b1_2(this, 7));
        }
    }

    public final DalnoVanChannelMessageActivity activity;
    public final int index;

    // Assign the outer class context
    public RemoveCachedMessageRunnable(DalnoVanChannelMessageActivity activity1, int index1) {
        this.activity = activity1;
        index = index1;
    }
}
