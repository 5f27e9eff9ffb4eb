package app.model;

import io.agora.rtm.RtmMessage;

import java.util.Date;

/**
 * One row of a chat list: a message (viewType 0) or the date stamp before a day's first message
 * (viewType 1), with who sent it and when.
 */
public class ChatMessage {
    public String userId;
    public RtmMessage rtmMessage;
    public boolean outgoing;
    public Date timestamp;
    public String messageId;
    public String senderName;
    public int viewType;
    /**
     * Local path or link of the downloaded media, once known.
     */
    public String mediaPath;
    /**
     * Drawable or colour picked for the sender, shared by its messages.
     */
    public int color;

    public ChatMessage(String userId, RtmMessage rtmMessage, boolean outgoing, Date timestamp, String messageId, String senderName) {
        this(userId, rtmMessage, outgoing, timestamp, messageId, senderName, 0);
    }

    public ChatMessage(String userId, RtmMessage rtmMessage, boolean outgoing, Date timestamp, String messageId, String senderName, int viewType) {
        this.userId = userId;
        this.rtmMessage = rtmMessage;
        this.outgoing = outgoing;
        this.timestamp = timestamp;
        this.messageId = messageId;
        this.senderName = senderName;
        this.viewType = viewType;
    }
}
