package io.agora.rtm;

// Stand-in for the Agora RTM messaging SDK's RemoteInvitation: a call invitation as its callee sees it.

public class RemoteInvitation {
    private final String callerId;
    private String response = "";
    /** The caller's invitation and the callee's call manager. */
    final LocalInvitation local;
    final RtmCallManager callee;

    RemoteInvitation(String callerId, LocalInvitation local, RtmCallManager callee) {
        this.callerId = callerId;
        this.local = local;
        this.callee = callee;
    }

    public String getCallerId() {
        return callerId;
    }

    public String getChannelId() {
        return local.channelId;
    }

    public String getContent() {
        return local.content;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
