package app.messages;

import java.util.Date;

/**
 * The fields have no initializers, so id and type start at 0.
 */
public final class Draft {
    public int id;

    public Date date;

    public String title;

    public String channelId;

    public String userId;

    public String content;

    public String mediaPath;

    public int type;
}
