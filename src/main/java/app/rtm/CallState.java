package app.rtm;

import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;

/**
 * The application's one call state, shared by every screen: the busy check reads inCall and
 * ringing, and the call screens answer or cancel the stored invitations.
 */
public final class CallState {
    public boolean calling;
    public boolean connected;
    public boolean inCall;
    public boolean ringing;
    public boolean isVisible;
    public boolean isForeground;
    public LocalInvitation localInvitation;
    public RemoteInvitation remoteInvitation;
}
