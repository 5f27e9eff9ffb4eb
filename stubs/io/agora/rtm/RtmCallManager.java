/*
 * Relays call invitations between clients in the same JVM through the hub thread instead of a
 * server; an unanswered invitation here never expires, unlike the real SDK, which fails it after a
 * timeout.
 */
package io.agora.rtm;

// Stand-in for the Agora RTM messaging SDK's RtmCallManager: call invitations between clients of the hub.

public class RtmCallManager {
    /** The callee is not logged in; the invitation was already answered or canceled. */
    private static final int PEER_OFFLINE = 1;
    private static final int INVITATION_ENDED = 2;

    private final RtmClient client;
    private RtmCallEventListener listener;

    RtmCallManager(RtmClient client) {
        this.client = client;
    }

    public void setEventListener(RtmCallEventListener listener) {
        this.listener = listener;
    }

    public LocalInvitation createLocalInvitation(String calleeId) {
        return new LocalInvitation(this, calleeId);
    }

    /** Hands the invitation to the callee's listener, or fails it when the callee is not logged in. */
    public void sendLocalInvitation(LocalInvitation invitation, ResultCallback<Void> callback) {
        RtmClient.post(() -> {
            RtmClient callee = RtmClient.online.get(invitation.getCalleeId());
            if (client.userId == null) {
                RtmClient.done(callback, null, RtmClient.NOT_LOGGED_IN, "not logged in");
                return;
            }
            RtmClient.done(callback, null, 0, null);
            if (callee == null) {
                invitation.ended = true;
                listener.onLocalInvitationFailure(invitation, PEER_OFFLINE);
                return;
            }
            invitation.remote = new RemoteInvitation(client.userId, invitation, callee.getRtmCallManager());
            callee.getRtmCallManager().listener.onRemoteInvitationReceived(invitation.remote);
            listener.onLocalInvitationReceivedByPeer(invitation);
        });
    }

    /** Ends an open invitation; false, with the callback failed, when it had already ended. */
    private static boolean end(LocalInvitation invitation, ResultCallback<Void> callback) {
        if (invitation.ended || invitation.remote == null) {
            RtmClient.done(callback, null, INVITATION_ENDED, "the invitation has ended");
            return false;
        }
        invitation.ended = true;
        RtmClient.done(callback, null, 0, null);
        return true;
    }

    public void cancelLocalInvitation(LocalInvitation invitation, ResultCallback<Void> callback) {
        RtmClient.post(() -> {
            if (end(invitation, callback)) {
                listener.onLocalInvitationCanceled(invitation);
                invitation.remote.callee.listener.onRemoteInvitationCanceled(invitation.remote);
            }
        });
    }

    public void acceptRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback) {
        RtmClient.post(() -> {
            if (end(invitation.local, callback)) {
                listener.onRemoteInvitationAccepted(invitation);
                invitation.local.caller.listener.onLocalInvitationAccepted(invitation.local, invitation.getResponse());
            }
        });
    }

    public void refuseRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback) {
        RtmClient.post(() -> {
            if (end(invitation.local, callback)) {
                listener.onRemoteInvitationRefused(invitation);
                invitation.local.caller.listener.onLocalInvitationRefused(invitation.local, invitation.getResponse());
            }
        });
    }
}
