package app.messages;

import java.util.Date;

/**
 * Plain mutable holder for one message record: text and name fields, byte arrays for thumbnail and
 * attachment, and numeric type, status, flag, size and timestamp fields, with no behavior.
 */
public final class Message2 {
    public int id;
    public String userName;
    public String content;
    public String extra;
    public String userId;
    public boolean isDeleted;
    public Date date;
    public String tokenId;
    public byte[] thumbnail;
    public int priority;
    public long fileSize;
    public String name;
    public byte[] attachment;
    public String ownerName;
    public int type;
    public int status;
    public int flags;
    public int count;
    public long timestamp;
    public boolean isRead;
    public String fileName;
    public boolean isPinned;
    public String text;
}
