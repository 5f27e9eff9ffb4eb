/*
 * Records an outgoing image in the given conversation's summary. It passes the fixed text "Sent a
 * image", kind 2 and the current time to incrementUserMessage.
 */
package app.chat.handlers;

import com.dalnovan.project502.android.Application.ROKApplication;

import app.messages.AppDatabase;

import java.util.Calendar;

public final class SendImageNoticeTask
implements Runnable {
    private final String channelId;

    public SendImageNoticeTask(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public final void run() {
        AppDatabase.getInstance(ROKApplication.instance).database.userDao().incrementUserMessage(this.channelId, "Sent a image", 2, Calendar.getInstance().getTimeInMillis());
    }
}
