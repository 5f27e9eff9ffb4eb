package runnables;

import com.dalnovan.project502.android.chat.GroupMessageActivity;

import contacts.ContactNames;

import io.agora.rtm.RtmMessage;

import java.util.Calendar;

import app.model.ChatMessage;

/**
 * A member's message, added on the UI thread to the old group screen's list under the id it was
 * saved with. mode 1 is a message that has just arrived.
 */
public final class PeerMessageRunnable implements Runnable {
    public final GroupMessageActivity activity;
    public final String userId;
    public final RtmMessage message;
    public final String messageId;
    public final int mode;

    public PeerMessageRunnable(GroupMessageActivity activity, String userId, RtmMessage message, String messageId, int mode) {
        this.activity = activity;
        this.userId = userId;
        this.message = message;
        this.messageId = messageId;
        this.mode = mode;
    }

    @Override
    public void run() {
        activity.messages.add(new ChatMessage(userId, message, false, Calendar.getInstance().getTime(), messageId, ContactNames.getContactName(activity, userId)));
    }
}
