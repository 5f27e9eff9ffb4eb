/*
 * Declares the reads and writes on the conversation list: inserting a record; updating a
 * conversation's last message by userId; bumping a conversation's last message, type and time by
 * userId or channelId; resetting read state; and lookups, counts, existence checks and a keyword
 * search.
 */
package app.messages;

import java.util.List;

/**
 * The conversation list (DalnoVan_Users); UserDaoImpl holds the SQL.
 */
public interface UserDao {

    void insertUser(ChannelRecord user);

    void updateUserLastMessage(String userId, String lastMessage, Long timestamp);

    void incrementUserMessage(String userId, String lastMessage, int messageType, Long timestamp);

    void incrementChannelMessage(String channelId, String lastMessage, int messageType, Long timestamp);

    void resetUserRead(String userId);

    void resetChannelRead(String channelId);

    void clear();

    String getChannelAdminId(String channelId);

    String getNameByChannelId(String channelId);

    int sumMessageCount();

    int countUsers();

    boolean existsByUserId(String userId);

    boolean existsByChannelId(String channelId);

    List<ChannelRecord> searchUsers(String keyword);
}
