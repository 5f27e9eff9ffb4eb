package io.agora.rtm;

// Stand-in for the Agora RTM messaging SDK's LocalInvitation: a call invitation as its caller sees it.

public class LocalInvitation {
    private final String calleeId;
    String content;
    String channelId;
    /** The caller's call manager, and the callee's side once the hub has delivered it. */
    final RtmCallManager caller;
    RemoteInvitation remote;
    /** Set once the invitation is accepted, refused or canceled; it can't be answered again. */
    boolean ended;

    LocalInvitation(RtmCallManager caller, String calleeId) {
        this.caller = caller;
        this.calleeId = calleeId;
    }

    public String getCalleeId() {
        return calleeId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
