/*
 * Adds an incoming channel message in one of two ways chosen by mode. A non-zero mode builds a
 * displayed entry, refreshes the adapter and scrolls to the end. First it inserts an extra date
 * entry when today's formatted date differs from lastDateString. Mode 0 works like
 * AddMessageRunnable: it reads a message id from the text, drops image text without Agora media,
 * and appends without notifying the adapter.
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
public final class MessageAddRunnable implements Runnable {

    public final DalnoVanChannelMessageActivity activity;
    public final String userId;
    public final RtmMessage message;
    public final String text;
    public final int mode;

    public MessageAddRunnable(DalnoVanChannelMessageActivity activity, String userId, RtmMessage message, String text, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.userId = userId;
        this.message = message;
        this.text = text;
    }

    @Override
    public void run() {
        int mode = this.mode;
        if (mode != 0) {
            DalnoVanChannelMessageActivity activity = this.activity;
            String userId = this.userId;
            RtmMessage message = this.message;
            String text = this.text;
            Date date = Calendar.getInstance().getTime();
            String sender = ContactNames.getContactName(activity, userId);
            // The last argument is 0 for the regular entry and 1 for the date entry that may be
            // added before it.
            ChatMessage chatMessage = new ChatMessage(userId, message, false, date, text, sender, 0);
            // Example: if lastDateString holds yesterday's date, today's formatted date differs,
            // so it is updated and the date entry goes in first. A second message the same day
            // compares equal and adds only itself. lastDateString must be non-null.
            if (!activity.lastDateString.equals(activity.dateFormat.format(Calendar.getInstance().getTime()))) {
                activity.lastDateString = activity.dateFormat.format(Calendar.getInstance().getTime());
                Date todayDate = Calendar.getInstance().getTime();
                String todaySender = ContactNames.getContactName(activity, userId);
                // First Message of Today
                activity.messages.add(new ChatMessage(userId, message, false, todayDate, text, todaySender, 1));
            }
            chatMessage.color = activity.getPeerColor(userId);
            activity.messages.add(chatMessage);
            activity.messageAdapter.notifyDataSetChanged();
            // messages holds at least the entry just added, so the position is never below 0.
            activity.mRecyclerView.smoothScrollToPosition(activity.messages.size() - 1);
        } else {
            DalnoVanChannelMessageActivity activity = this.activity;
            String userId = this.userId;
            RtmMessage message = this.message;
            String text = this.text;
            Date date = Calendar.getInstance().getTime();
            String messageId = ChatMessageHelper.getMessageId(text);
            String name = ContactNames.getContactName(activity, userId);
            ChatMessage chatMessage = new ChatMessage(userId, message, false, date, messageId, name);
            chatMessage.color = activity.getPeerColor(userId);
            // Same filter as mode 0's twin: image text is kept only with Agora media.
            if (!ChatMessageHelper.hasImageComponent(text) || ChatMessageHelper.hasAgoraMedia(text)) {
                activity.messages.add(chatMessage);
            }
        }
    }
}
