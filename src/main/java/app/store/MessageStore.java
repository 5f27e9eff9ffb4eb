package app.store;

import io.agora.rtm.RtmMessage;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Messages kept per user id until a chat screen takes them. Filled on the RTM thread and read on
 * the UI thread, hence the concurrent map and lists.
 */
public final class MessageStore {
    public final Map<String, List<RtmMessage>> messagesByPeer = new ConcurrentHashMap<>();

    /**
     * The first message for a user creates that user's list.
     */
    public final void addMessage(RtmMessage message, String user) {
        List<RtmMessage> array = messagesByPeer.get(user);
        if (array == null) {
            array = new CopyOnWriteArrayList<>();
            messagesByPeer.put(user, array);
        }
        array.add(message);
    }
}
