package app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages queued for one channel or peer while its chat is not open.
 */
public class ChannelMessageBucket {
    public String channelName;
    public List<ChatMessage> messages = new ArrayList<>();

    public ChannelMessageBucket(String channelName) {
        this.channelName = channelName;
    }
}
