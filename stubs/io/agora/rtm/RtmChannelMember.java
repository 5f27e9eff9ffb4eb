package io.agora.rtm;

// Stand-in for the Agora RTM messaging SDK's RtmChannelMember: a user in a channel of the hub.

public class RtmChannelMember {
    private final String userId;
    private final String channelId;

    RtmChannelMember(String userId, String channelId) {
        this.userId = userId;
        this.channelId = channelId;
    }

    public String getUserId() {
        return userId;
    }

    public String getChannelId() {
        return channelId;
    }
}
