package io.agora.rtm;

import java.util.Map;

// Stand-in for the Agora RTM messaging SDK's RtmClientListener: client events, called on the hub thread.

public interface RtmClientListener {
    void onConnectionStateChanged(int state, int reason);

    /** A text or file message from a peer. */
    void onMessageReceived(RtmMessage message, String peerId);

    void onImageMessageReceivedFromPeer(RtmImageMessage message, String peerId);

    void onPeersOnlineStatusChanged(Map<String, Integer> peersStatus);
}
