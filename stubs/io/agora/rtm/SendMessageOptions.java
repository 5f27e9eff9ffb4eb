package io.agora.rtm;

// Stand-in for the Agora RTM messaging SDK's SendMessageOptions for peer messages.

public class SendMessageOptions {
    /** A message for a peer who is not logged in waits in the hub until that peer logs in. */
    public boolean enableOfflineMessaging;
    /** Accepted; the hub keeps no history. */
    public boolean enableHistoricalMessaging;
}
