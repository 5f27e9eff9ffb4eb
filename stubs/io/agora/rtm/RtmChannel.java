/*
 * Keeps channel membership in a static in-process map keyed by channel id, so the members are the
 * RtmChannel objects of clients in this JVM, whereas the real SDK tracks membership on its
 * servers.
 */
package io.agora.rtm;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the Agora RTM messaging SDK's RtmChannel: a client's membership in a named channel of the hub.

public class RtmChannel {
    private static final int NOT_IN_CHANNEL = 201;

    private final RtmClient client;
    private final String channelId;
    private final RtmChannelListener listener;

    RtmChannel(RtmClient client, String channelId, RtmChannelListener listener) {
        this.client = client;
        this.channelId = channelId;
        this.listener = listener;
    }

    private RtmChannelMember member() {
        return new RtmChannelMember(client.userId, channelId);
    }

    private List<RtmChannel> members() {
        return RtmClient.channels.computeIfAbsent(channelId, id -> new ArrayList<>());
    }

    /** The channel's members are users: a user whose client holds the channel twice counts once. */
    private List<String> users() {
        List<String> users = new ArrayList<>();
        for (RtmChannel channel : members()) {
            if (!users.contains(channel.client.userId)) {
                users.add(channel.client.userId);
            }
        }
        return users;
    }

    /** Tells every other member of a join or leave, and every member of the new count. */
    private void announce(boolean joined) {
        for (RtmChannel other : new ArrayList<>(members())) {
            if (other != this && joined) {
                other.listener.onMemberJoined(member());
            } else if (other != this) {
                other.listener.onMemberLeft(member());
            }
            other.listener.onMemberCountUpdated(users().size());
        }
    }

    public void join(ResultCallback<Void> callback) {
        RtmClient.post(() -> {
            if (client.userId == null) {
                RtmClient.done(callback, null, RtmClient.NOT_LOGGED_IN, "not logged in");
                return;
            }
            if (!members().contains(this)) {
                members().add(this);
                RtmClient.done(callback, null, 0, null);
                announce(true);
            } else {
                RtmClient.done(callback, null, 0, null);
            }
        });
    }

    public void leave(ResultCallback<Void> callback) {
        RtmClient.post(() -> {
            if (members().remove(this)) {
                RtmClient.done(callback, null, 0, null);
                announce(false);
            } else {
                RtmClient.done(callback, null, NOT_IN_CHANNEL, "not in " + channelId);
            }
        });
    }

    /** Leaves the channel if still in it. */
    public void release() {
        RtmClient.post(() -> {
            if (members().remove(this)) {
                announce(false);
            }
        });
    }

    public void getMembers(ResultCallback<List<RtmChannelMember>> callback) {
        RtmClient.post(() -> {
            List<RtmChannelMember> list = new ArrayList<>();
            for (String userId : users()) {
                list.add(new RtmChannelMember(userId, channelId));
            }
            RtmClient.done(callback, list, members().contains(this) ? 0 : NOT_IN_CHANNEL, "not in " + channelId);
        });
    }

    /** Hands a copy of the message to every other member: the sender's own client gets none back. */
    public void sendMessage(RtmMessage message, ResultCallback<Void> callback) {
        RtmMessage copy = RtmClient.copy(message);
        RtmClient.post(() -> {
            if (!members().contains(this)) {
                RtmClient.done(callback, null, NOT_IN_CHANNEL, "not in " + channelId);
                return;
            }
            RtmClient.done(callback, null, 0, null);
            for (RtmChannel other : new ArrayList<>(members())) {
                if (other.client == client) {
                    continue;
                }
                if (copy instanceof RtmImageMessage) {
                    other.listener.onImageMessageReceived((RtmImageMessage) copy, member());
                } else if (copy instanceof RtmFileMessage) {
                    other.listener.onFileMessageReceived((RtmFileMessage) copy, member());
                } else {
                    other.listener.onMessageReceived(copy, member());
                }
            }
        });
    }
}
