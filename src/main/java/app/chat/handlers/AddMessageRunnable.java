/*
 * Turns one incoming channel message into a ChatMessage and appends it to the activity's message
 * list. The message id is read from the text, and the sender name comes from contacts; the color
 * is the activity's color for that peer. The adapter is neither notified nor scrolled here.
 */
package app.chat.handlers;

import app.media.ChatMessageHelper;

import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

import contacts.ContactNames;

import io.agora.rtm.RtmMessage;

import java.util.Calendar;
import java.util.Date;

import app.model.ChatMessage;

/**
 * Runnable for adding incoming messages to the chat message list.
 */
public final class AddMessageRunnable implements Runnable {

    public final DalnoVanChannelMessageActivity activity;
    public final String userId;
    public final RtmMessage message;
    public final String text;

    public AddMessageRunnable(DalnoVanChannelMessageActivity activity, String userId, RtmMessage message, String text) {
        this.activity = activity;
        this.userId = userId;
        this.message = message;
        this.text = text;
    }

    @Override
    public void run() {
        DalnoVanChannelMessageActivity activity = this.activity;
        Date date = Calendar.getInstance().getTime();
        String messageId = ChatMessageHelper.getMessageId(text);
        String name = ContactNames.getContactName(activity, userId);
        ChatMessage chatMessage = new ChatMessage(userId, message, false, date, messageId, name);
        chatMessage.color = activity.getPeerColor(userId);
        // Text with no image component is always kept; text with one is kept only if it also
        // carries Agora media.
        if (!ChatMessageHelper.hasImageComponent(text) || ChatMessageHelper.hasAgoraMedia(text)) {
            activity.messages.add(chatMessage);
        }
    }
}
