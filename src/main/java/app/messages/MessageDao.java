package app.messages;

import java.util.List;

/**
 * Declares message storage operations over Message2: insertion, lookups by user, channel or both,
 * a query taking three date strings, text search, a distinct count, read marking and clearing.
 */
public interface MessageDao {

    void insertMessage(Message2 message);


    List getMessagesByUser(String userId);

    List getRecentMessages(String channelId);

    List<Message2> getMessagesByChannel(String channelId);

    List<Message2> getChannelMessagesForUser(String channel, String userId);


    List getMessagesByUserAndChannel(String userId, String channelId);

    boolean hasMessage(String userId, String channelId);

    List getMessagesBetween(String dateL, String dateM, String dateH);

    List<Message2> searchMessages(String query);

    int countDistinctMessages();

    void clear();

    void markMessagesRead(String userId, String channelId);
}
