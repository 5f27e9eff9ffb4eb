package app.messages;

import java.util.Date;

/**
 * Plain field holder with an int id, a Date and several string fields, declaring no behavior.
 */
public final class Draft {
    public int id;

    public Date date;

    public String title;

    public String channelId;

    public String senderId;

    public String messageId;

    public String type;

    public int readStatus;
}
