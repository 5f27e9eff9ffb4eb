/*
 * Mutable holder for one DalnoVan_Chat_Members row, bound by ChatMemberInsertAdapter and filled by
 * getMembersByChannel.
 */
package app.messages;

import java.util.Date;

public final class ChatMember {
    public int id;
    public String userId;
    public String userName;
    public String name;
    public String channelId;
    public Date date;
}
