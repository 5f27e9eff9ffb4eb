/*
 * Keeps one process-wide RTM client, its call manager and a shared event listener, reached through
 * the lazily created getInstance. The listener exists from construction, while the client and call
 * manager exist only after initRtmClient. TokenFetchTask and TokenResponseHandler call
 * initRtmClient before their first login. Screens add CallEventListener instances to the shared
 * listener, send or refuse call invitations through the call manager, and record call state on the
 * application's CallState.
 */
package app.rtm;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import app.call.CallUtils;
import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.R;

import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmCallManager;
import io.agora.rtm.RtmClient;
import io.agora.rtm.SendMessageOptions;

import java.util.Map;

public final class RtmClientManager {

    public static RtmClientManager instance;
    public RtmClient client;
    public RtmEventListener eventListener;
    public RtmCallManager callManager;
    /**
     * Null until initRtmClient runs, so the two enable methods do nothing before then;
     * initRtmClient also builds a fresh object, which drops any flags set before it.
     */
    public SendMessageOptions messageOptions;
    /** Set once a login succeeds; until then each screen with a stored token logs in again. */
    public boolean loggedIn;

    /**
     * Synchronized, so threads calling this at the same time all get one instance.
     */
    public static synchronized RtmClientManager getInstance() {
        if (instance == null) {
            instance = new RtmClientManager();
        }
        return instance;
    }

    /**
     * The listener and its offline message store exist from the start, so a screen can read the
     * store before initRtmClient.
     */
    public RtmClientManager() {
        eventListener = new RtmEventListener();
    }

    public void enableHistoricalMessaging() {
        if (messageOptions != null) {
            messageOptions.enableHistoricalMessaging = true;
        }
    }

    public void enableOfflineMessaging() {
        if (messageOptions != null) {
            messageOptions.enableOfflineMessaging = true;
        }
    }

    public void fetchTokenAndLogin(Context context, Class<?> targetActivity) {
        // The token fetch and login run on AsyncTask's shared background executor, not on the
        // calling thread.
        AsyncTask.execute(new TokenFetchTask(this, context, targetActivity));
    }


    public void initRtmClient(Context context) {

        String appID = context.getString(R.string.agora_app_id);
        Log.d("RTMClient", "initRtmClient appId: " + appID);

        // An empty app id throws before any client is created.
        if (TextUtils.isEmpty(appID)) {
            throw new RuntimeException("NEED TO use your App ID, get your own ID at https://dashboard.agora.io/");
        }

        if (eventListener == null) {
            eventListener = new RtmEventListener();
        }

        messageOptions = new SendMessageOptions();

        try {
            // If createInstance or a later step throws, the error is only logged: client may stay
            // null, or callManager may after a partial success. Login callers check client for
            // null.
            client = RtmClient.createInstance(context, appID, eventListener);
            client.setLogFilter(8);
            client.setLogFile(null);
            callManager = client.getRtmCallManager();
            callManager.setEventListener(eventListener);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("RTMClient", "initRtmClient exception: " + appID);
        }
    }

    public RtmClient getRtmClient() {

        Log.d("RTMClient", "rtmClient: " + client);
        return client;
    }

    public void addEventListener(CallEventListener listener) {

        if (eventListener == null) {

            eventListener = new RtmEventListener();
        }

        // Adding the same listener twice keeps one entry, judged by equals.
        if (!eventListener.listeners.contains(listener)) {
            eventListener.listeners.add(listener);
        }
    }

    public void sendCallInvitation(String peerID, String channelID, ResultCallback<Void> callback) {

        Log.i("RTMClient", "inviteCall peerUid=" + peerID + " channel=" + channelID);

        // Needs initRtmClient to have set callManager first.
        LocalInvitation localInvitation = callManager.createLocalInvitation(peerID);
        // The channel id is sent both as the invitation's content and as its channel id.
        localInvitation.setContent(channelID);
        localInvitation.setChannelId(channelID);

        Log.i("RTMClient", "inviteCall invitation=" + localInvitation.toString());

        callManager.sendLocalInvitation(localInvitation, callback);
        // Stored after sending, so the application's CallState refers to the most recent
        // invitation sent.
        ROKApplication.instance.callState.localInvitation = localInvitation;
    }

    public void rejectRemoteInvitation(Context context, ResultCallback<Void> callback, RemoteInvitation invitation) {

        // Returns without invoking the callback when there is no call manager or no invitation.
        if (callManager == null || invitation == null) {
            return;
        }

        // The row id returned by the insert is the one whose status the next line updates.
        String rowid = CallUtils.insertCallLog(context, invitation.getCallerId(), 16);

        CallUtils.updateCallLogStatus(context, rowid, 18);

        // The text "busy" goes back to the caller along with the refusal.
        invitation.setResponse("busy");
        callManager.refuseRemoteInvitation(invitation, callback);

        CallState callState = ROKApplication.instance.callState;
        // Ringing and inCall are cleared at once, without waiting for the callback.
        callState.ringing = false;
        callState.inCall = false;
    }

    /**
     * Drops the offline messages kept for id once a chat screen has taken them. Removing an id
     * that is not present changes nothing.
     */
    public void removeSession(String id) {
        ((Map) eventListener.offlineMessages.messagesByPeer).remove(id);
    }
}
