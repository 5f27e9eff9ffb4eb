/*
 * Declares chat-member storage operations, which ChatMemberDaoImpl carries out against
 * DalnoVan_Chat_Members and binds null arguments as SQL NULL.
 */
package app.messages;

import java.util.List;

public interface ChatMemberDao {

    void insertMember(ChatMember member);

    List<ChatMember> getMembersByChannel(String channelId);

    boolean isMember(String userId, String channelId);

    int countMembersInChannel(String channelId);

    int countMembers();

    void clear();
}
