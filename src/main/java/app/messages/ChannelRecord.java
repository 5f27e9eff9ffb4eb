package app.messages;

import java.util.Date;

/**
 * One row of DalnoVan_Users: a one-to-one conversation keyed by userId, or a group keyed by
 * channelId (profileType 1). An id left at 0 is inserted as NULL by UserInsertAdapter.
 */
public class ChannelRecord {
    public int id;
    public String userId;
    public String userName;
    public String name;
    public String tokenId;
    public String senderUserId;
    public String senderUserName;
    public String senderName;
    public int profileType;
    public String channelId;
    public String channelAdminId;
    public String channelAdminName;
    public Date date;
    public String lastMessage;
    public int messageCount;
    public int messageType;
    public int readStatus;
    public Date messageTime;

    public String getUserName() {
        return userName;
    }
}
