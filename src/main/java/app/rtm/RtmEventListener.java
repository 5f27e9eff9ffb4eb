package app.rtm;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import app.store.MessageStore;

/**
 * The one RTM client and call listener of the process, made by RtmClientManager. It keeps the
 * messages that waited for this user while offline, per peer, until a chat screen takes them, and
 * hands every event on to the registered listeners.
 */
public final class RtmEventListener implements CallEventListener {
    public final List<CallEventListener> listeners = new CopyOnWriteArrayList<>();
    public final MessageStore offlineMessages = new MessageStore();

    /**
     * An event goes to every listener that is not a screen (the heads-up service) and to one
     * screen: the resumed one if it listens, else the newest that is not destroyed. Screens stay
     * registered until destroyed, so handing a call to each of them would have the second one's
     * busy check refuse the call that the first one rings for.
     */
    private void handOn(Consumer<CallEventListener> event) {
        List<CallEventListener> targets = new ArrayList<>();
        CallEventListener screen = null;
        boolean resumed = false;
        for (CallEventListener listener : listeners) {
            if (!(listener instanceof LifecycleOwner)) {
                targets.add(listener);
                continue;
            }
            Lifecycle.State state = ((LifecycleOwner) listener).getLifecycle().getCurrentState();
            if (state != Lifecycle.State.DESTROYED && !resumed) {
                screen = listener;
                resumed = state.isAtLeast(Lifecycle.State.RESUMED);
            }
        }
        if (screen != null) {
            targets.add(screen);
        }
        for (CallEventListener listener : targets) {
            event.accept(listener);
        }
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {
        handOn(listener -> listener.onConnectionStateChanged(state, reason));
    }

    @Override
    public void onMessageReceived(RtmMessage message, String peerId) {
        if (message.isOfflineMessage()) {
            offlineMessages.addMessage(message, peerId);
        }
        handOn(listener -> listener.onMessageReceived(message, peerId));
    }

    @Override
    public void onImageMessageReceivedFromPeer(RtmImageMessage message, String peerId) {
        if (message.isOfflineMessage()) {
            offlineMessages.addMessage(message, peerId);
        }
        handOn(listener -> listener.onImageMessageReceivedFromPeer(message, peerId));
    }

    @Override
    public void onPeersOnlineStatusChanged(Map<String, Integer> status) {
        handOn(listener -> listener.onPeersOnlineStatusChanged(status));
    }

    @Override
    public void onLocalInvitationReceivedByPeer(LocalInvitation invitation) {
        handOn(listener -> listener.onLocalInvitationReceivedByPeer(invitation));
    }

    @Override
    public void onLocalInvitationAccepted(LocalInvitation invitation, String response) {
        handOn(listener -> listener.onLocalInvitationAccepted(invitation, response));
    }

    @Override
    public void onLocalInvitationRefused(LocalInvitation invitation, String response) {
        handOn(listener -> listener.onLocalInvitationRefused(invitation, response));
    }

    @Override
    public void onLocalInvitationCanceled(LocalInvitation invitation) {
        handOn(listener -> listener.onLocalInvitationCanceled(invitation));
    }

    @Override
    public void onLocalInvitationFailure(LocalInvitation invitation, int errorCode) {
        handOn(listener -> listener.onLocalInvitationFailure(invitation, errorCode));
    }

    @Override
    public void onRemoteInvitationReceived(RemoteInvitation invitation) {
        handOn(listener -> listener.onRemoteInvitationReceived(invitation));
    }

    @Override
    public void onRemoteInvitationAccepted(RemoteInvitation invitation) {
        handOn(listener -> listener.onRemoteInvitationAccepted(invitation));
    }

    @Override
    public void onRemoteInvitationRefused(RemoteInvitation invitation) {
        handOn(listener -> listener.onRemoteInvitationRefused(invitation));
    }

    @Override
    public void onRemoteInvitationCanceled(RemoteInvitation invitation) {
        handOn(listener -> listener.onRemoteInvitationCanceled(invitation));
    }

    @Override
    public void onRemoteInvitationFailure(RemoteInvitation invitation, int errorCode) {
        handOn(listener -> listener.onRemoteInvitationFailure(invitation, errorCode));
    }
}
