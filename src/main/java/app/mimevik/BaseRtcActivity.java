/*
 * Base for screens that take part in real-time messaging and call invitations. On creation it
 * makes sure the shared RTM client exists and is logged in, then registers itself for call and
 * message events until onDestroy removes it. Incoming channel and peer messages are stored through
 * RtmMessageSaver and announced with a local MESSAGERECEIVED broadcast. Call invitations move
 * through the application-wide CallState flags (ringing, inCall), a call log row whose id is kept
 * in callLogId, and hand-offs to CallActivity, NewCallActivity or MainActivity. The invitation
 * callbacks update the call log row whose id gotoCallingActivity last stored.
 */
package app.mimevik;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.Calls.CallActivity;
import com.dalnovan.project502.android.agora.openvcall.ui.NewCallActivity;
import com.dalnovan.project502.android.main.MainActivity;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMessage;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import auth.AccessTokenStore;
import app.call.CallUtils;
import app.contacts.ContactsTable;
import app.media.ChatMessageHelper;
import app.media.RtmFileDownloader;
import app.messages.AppDatabase;
import app.messages.ChannelRecord;
import app.notifications.NotificationHelper;
import contacts.ContactNames;
import app.rtm.CallEventListener;
import app.rtm.CallState;
import app.rtm.RtmClientManager;
import app.task.RefusedInvitationTask;
import messaging.MessageSaveTask;

/**
 * @brief Base activity of the RTC channel messaging.
 */
public abstract class BaseRtcActivity extends AppCompatActivity implements CallEventListener, RtmChannelListener, ResultCallback<Void> {
    public static final int NONE = 0;

    public String channelName;
    public String peerName;
    public Handler mainHandler;
    /**
     * startRingtone returns its player without storing it, and stopRingtone acts only on this
     * field, so callers must assign the returned player here for it to be stopped.
     */
    public MediaPlayer ringtonePlayer;

    /**
     * gotoCallingActivity writes the literal 512 into its intent, not this field, so changing this
     * value alone does not change what CallActivity receives.
     */
    public int callType = 512;
    public String pendingCallId;
    /**
     * Id of the call log row made by the last gotoCallingActivity, and null until then. Every
     * invitation callback that writes a log status uses it, and startNewCallActivity forwards it.
     */
    public String callLogId = null;
    /**
     * Compared with 16 by isCaller and with 1 by isHost. It starts at 0, so both report false
     * until a subclass sets it.
     */
    public int callState;
    /**
     * Forwarded unchanged to NewCallActivity. Nothing in this class assigns it, so it stays null
     * unless a subclass sets it.
     */
    public String rtcToken = null;
    public ActivityResultLauncher<String[]> permissionLauncher;
    public BaseRtcActivity self;
    /**
     * Filled with the default display's metrics in onCreate and empty before that.
     */
    public DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * Casts the Application object, so the activity must run inside a ROKApplication or this
     * throws ClassCastException.
     */
    public ROKApplication getRokApplication(){
        return ((ROKApplication) getApplication());
    }

    /**
     * The CallState lives on the application object, so every activity of this kind reads and
     * writes the same ringing, inCall and remoteInvitation values.
     */
    public final CallState getCallStateHolder(){
        return getRokApplication().callState;
    }

    /**
     * Creates a call log entry and starts {@link CallActivity} for the given channel, peer and role.
     */
    public final void gotoCallingActivity(String channelName, String IncomingPeer, int callRole){
        // The log row is inserted before the screen starts so its id can travel in the intent and
        // later status updates reach the same row. A new call replaces the previous callLogId.
        Log.i("Acme:BaseRtcActivity", "gotoCallingActivity (2)  peer "+ IncomingPeer + " channel: " + channelName + " role " + callRole + " mCallLogId=" + callLogId);
        callLogId = CallUtils.insertCallLog(this.getApplicationContext(), IncomingPeer, callRole);
        Log.i("Acme:BaseRtcActivity", "gotoCallingActivity mCallLogId=" + callLogId);
        Intent intent = new Intent(this, CallActivity.class);
        intent.putExtra("key-calling-channel", channelName);
        intent.putExtra("key-calling-peer", IncomingPeer);
        intent.putExtra("key-calling-role", callRole);

        // Wait time 0 and call type 512 are fixed for every call started this way.
        intent.putExtra("key-wait-time", 0);
        intent.putExtra("key-call-log-id", callLogId);
        intent.putExtra("key-call-type", 512);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * @param IncomingChannel The name of the channel to join.
     * @param IncomingPeer The peer of the call.
     * @brief Start the incoming {@link CallActivity}.
     */
    public final void gotoIncomingCallActivity(String IncomingChannel, String IncomingPeer){
        // Incoming calls always use role 16, the same value isCaller compares callState with.
        Log.i("Acme:BaseRtcActivity", "gotoCallingActivity (1) peer "+ IncomingPeer + " channel: " + IncomingChannel + " role 16");
        gotoCallingActivity(IncomingChannel, IncomingPeer, 16);
    }

    /**
     * @param IncomingPeer The peer of the call.
     * @param IncomingChannel The name of the channel to join.
     * @brief Start the incoming {@link CallActivity}.
     */
    public final void gotoCallingInterface(String IncomingPeer, String IncomingChannel){
        // Takes the peer first and the channel second, the reverse of gotoIncomingCallActivity,
        // and swaps them back when forwarding.
        Log.i("Acme:BaseRtcActivity", "gotoCallingInterface peerUid: "+ IncomingPeer + " channel: " + IncomingChannel + " role 16");
        gotoIncomingCallActivity(IncomingChannel, IncomingPeer);
    }

    public final void startNewCallActivity(String channelName, String IncomingPeer){
        // Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is set below.
        // It carries the current callLogId and rtcToken, so a call that opens before any log row
        // exists passes a null id.
        Intent intent = new Intent(getApplicationContext(), NewCallActivity.class);
        intent.putExtra("key-calling-channel", channelName);
        intent.putExtra("key-call-log-id", callLogId);
        intent.putExtra("key-rtc-token", rtcToken);
        intent.putExtra("key-calling-peer", IncomingPeer);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public final boolean isCaller(){
        return callState == 16;
    }

    public final boolean isHost(){
        return callState == 1;
    }

    /**
     * Plays the tone saved under the set_key_call_notification_tone preference, or the bundled
     * basic_ring when none is saved. A saved tone that MediaPlayer.create cannot open gives null,
     * and the bundled ring is used instead. The player loops until it is stopped.
     */
    public final MediaPlayer startRingtone() {
        SharedPreferences sharedPref = getSharedPreferences("notification_tune", Context.MODE_PRIVATE);
        String key= "set_key_call_notification_tone";
        String tone = sharedPref.getString(key, null);
        MediaPlayer ringtonePlayer;
        if(tone == null) {
            ringtonePlayer = MediaPlayer.create(this, R.raw.basic_ring);
        }
        else{
            ringtonePlayer = MediaPlayer.create(this, Uri.parse(tone));
            if (ringtonePlayer == null) {
                ringtonePlayer = MediaPlayer.create(this, R.raw.basic_ring);
            }
        }

        ringtonePlayer.setLooping(true);
        ringtonePlayer.start();
        return ringtonePlayer;
    }

    public final void stopRingtone() {
        // Acts only when the field holds a player that is currently playing. It stops and releases
        // the player and clears the field, so a second call does nothing.
        if (ringtonePlayer != null && ringtonePlayer.isPlaying()) {
            ringtonePlayer.stop();
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound to the main looper, so work posted here runs on the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
        Window window = getWindow();
        // Drawing system bar backgrounds and clearing translucent status are both needed for
        // setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getColor(R.color.colorPrimaryDark));
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (statusBarId > 0) {
            int statusBarHeight = getResources().getDimensionPixelSize(statusBarId);
        }

        self = this; //used to provide context to singleton

        //-- set up RTM client --
        String rtmDynamicToken = AccessTokenStore.getAccessToken(self);
        // With a stored access token, the client is created if needed and logged in with this
        // activity as callback, so onSuccess sets loggedIn. Without a token, fetchTokenAndLogin
        // handles the login.
        if (rtmDynamicToken != null) {
            String userToken = ROKApplication.instance.getUserID();
            // An existing client is reused. Until a login has succeeded, each activity that gets here with a stored
            // token logs in.
            if (RtmClientManager.getInstance().getRtmClient() == null) {
                RtmClientManager.getInstance().initRtmClient(this);
                RtmClientManager.getInstance().getRtmClient().login(rtmDynamicToken, userToken, this);
            } else if (!RtmClientManager.getInstance().loggedIn) {
                RtmClientManager.getInstance().getRtmClient().login(rtmDynamicToken, userToken, this);
            }
        }
        else {
            RtmClientManager.getInstance().fetchTokenAndLogin(this, null);
        }

        //-- set up callbacks --
        RtmClientManager.getInstance().addEventListener(this);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling super, so the default back handling never runs.
        Log.i("Acme:BaseRtcActivity", "onBackedPressed");
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d("Acme:BaseRtcActivity", "onOptionsItemSelected " + item.getItemId());
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("Acme:BaseRtcActivity", "onKeyDown " + keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        Log.d("Acme:BaseRtcActivity", "onDestroy");
        // The listener is removed first so no call or message event reaches this activity while it
        // is torn down. super.onDestroy runs only while the fragment manager is not yet destroyed,
        // and any exception from it is logged instead of propagating.
        RtmClientManager.getInstance().eventListener.listeners.remove(this);
        if (!getSupportFragmentManager().isDestroyed()) {
            try {
                super.onDestroy();
            }
            catch (Exception e)
            {
                Log.e("Acme:BaseRtcActivity", "onDestroy exception " + e.getMessage());
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Connection state changes are ignored; login state is tracked only through onSuccess.
     */
    @Override
    public final void onConnectionStateChanged(int i, int i1) {

    }

    @Override
    public void onMessageReceived(RtmMessage rtmMessage, RtmChannelMember rtmChannelMember) {
        String peerId;
        String channelId;
        peerId = rtmChannelMember.getUserId();
        channelId = rtmChannelMember.getChannelId();
        // Handles a channel message. The text is stored as a received group message with a freshly
        // generated file name, listeners are told through MESSAGERECEIVED, and a channel row is
        // created the first time the channel is seen.
        String fileName = RtmFileDownloader.generateFileName();
        String messageData = rtmMessage.getText();
        RtmMessageSaver.saveGroupMessage(rtmMessage, peerId, channelId, false, fileName, messageData);
        // Send a broadcast to notify that a message was received
        LocalBroadcastManager.getInstance(ROKApplication.instance).sendBroadcast(new Intent("com.dalnovan.project502.android.MESSAGERECEIVED"));
        //-- check if this is in the channel records, and if not, save it there
        Log.d("Exist_Log ", String.valueOf(AppDatabase.getInstance(ROKApplication.instance).database.userDao().existsByChannelId(channelId)));
        if (!AppDatabase.getInstance(ROKApplication.instance).database.userDao().existsByChannelId(channelId)) {
            // The channel id fills channelId, userId, name and userName. Admin and sender come
            // from the signed-in user, and profileType is 1.
            ChannelRecord channelRecord = new ChannelRecord();
            channelRecord.channelId = channelId;
            channelRecord.userId = channelId;
            channelRecord.name = channelId;
            channelRecord.channelAdminName = ROKApplication.instance.getUserName();
            channelRecord.senderUserName = ROKApplication.instance.getUserName();
            channelRecord.channelAdminId = ROKApplication.instance.getUserID();
            channelRecord.date = Calendar.getInstance().getTime();
            channelRecord.profileType = 1;
            channelRecord.userName = channelId;
            AppDatabase.getInstance(ROKApplication.instance).database.userDao().insertUser(channelRecord);
        }
    }

    @Override
    public void onImageMessageReceived(RtmImageMessage rtmImageMessage, RtmChannelMember rtmChannelMember) {
        // Image and file messages in a channel are only announced, not stored.
        LocalBroadcastManager.getInstance(ROKApplication.instance).sendBroadcast(new Intent("com.dalnovan.project502.android.MESSAGERECEIVED"));
    }

    @Override
    public void onFileMessageReceived(RtmFileMessage rtmFileMessage, RtmChannelMember rtmChannelMember) {
        LocalBroadcastManager.getInstance(ROKApplication.instance).sendBroadcast(new Intent("com.dalnovan.project502.android.MESSAGERECEIVED"));
    }

    @Override
    public void onMemberJoined(RtmChannelMember rtmChannelMember) {

    }

    @Override
    public void onMemberLeft(RtmChannelMember rtmChannelMember) {

    }

    @Override
    public void onAttributesUpdated(List<RtmChannelAttribute> list) {

    }

    @Override
    public void onMemberCountUpdated(int count) {

    }

    @Override
    public void onPeersOnlineStatusChanged(Map<String, Integer> map) {

    }

    @Override
    public void onImageMessageReceivedFromPeer(RtmImageMessage rtmImageMessage, String peerId) {

    }

    @Override
    public void onMessageReceived(RtmMessage rtmMessage, String peerId) {

        // A file message (a voice note) is stored as the sent ones are, marked received.
        if (rtmMessage instanceof RtmFileMessage) {
            // No return follows this branch, so a file message also goes through the text steps
            // below.
            RtmMessageSaver.SaveSentFileMessageTask saveTask = new RtmMessageSaver.SaveSentFileMessageTask((RtmFileMessage) rtmMessage, ROKApplication.instance.getUserName(), ROKApplication.instance.getUserID(), ContactNames.getContactName(this, peerId), peerId, RtmFileDownloader.generateFileName());
            saveTask.offline = false;
            saveTask.execute();
        }
        //-- text ---
        String messageData = new String(rtmMessage.getRawMessage(), StandardCharsets.UTF_8);
        Uri uri = ContactsTable.contactsUri;
        String peerName = ContactNames.getContactName(this, peerId);
        String prefix = ChatMessageHelper.getMessageText(messageData);
        String textData = getString(R.string.message_received1,
                peerName == null ? peerId : peerName,
                prefix.length() < 20 ? prefix : prefix.substring(0, 20)
        );
        if (ChatMessageHelper.isAddressedToSelf(messageData)) {
            // Stored under the keys of the rows sent to this peer, as received (false).
            RtmMessageSaver.savePeerMessage(rtmMessage, peerName, peerId, false, ChatMessageHelper.getMessageId(messageData), ChatMessageHelper.getTextComponent(messageData));
            new MessageSaveTask(this, peerId, peerName, peerName).execute();
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.dalnovan.project502.android.MESSAGERECEIVED"));
        }
        // A group's message carries the group: the group and its members are stored the first
        // time one arrives, and the message under the group.
        String groupId = ChatMessageHelper.getChannelId(messageData);
        // The two cases exclude each other: a message addressed to this user is never also stored
        // as a group message, even if it names a group.
        if (!ChatMessageHelper.isAddressedToSelf(messageData) && groupId != null) {
            // The owner is the one the message names; the group's row takes the text and counts
            // it unread, as a one-to-one row does.
            String caption = ChatMessageHelper.getTextComponent(messageData);
            // Channel creation and the unread increment run off the main thread in that order, so
            // the increment follows the creation, and the broadcast follows both.
            AsyncTask.execute(() -> {
                ChatMessageHelper.createChannel(ChatMessageHelper.getChannelName(messageData), groupId, ChatMessageHelper.getChannelMembers(messageData), caption, ChatMessageHelper.getChannelOwner(messageData));
                AppDatabase.getInstance(ROKApplication.instance).database.userDao().incrementChannelMessage(groupId, caption, 1, Calendar.getInstance().getTimeInMillis());
                LocalBroadcastManager.getInstance(ROKApplication.instance).sendBroadcast(new Intent("com.dalnovan.project502.android.MESSAGERECEIVED"));
            });
            // Runs at once on this thread and does not wait for the background task above to
            // create the group.
            RtmMessageSaver.saveGroupMessage(rtmMessage, peerId, groupId, false, ChatMessageHelper.getMessageId(messageData), ChatMessageHelper.getTextComponent(messageData));
        }
    }

    @Override
    public final void onFailure(ErrorInfo errorInfo) {

    }

    @Override
    public final void onSuccess(Void unused) {
        // The flag lives on the shared manager, so one success stops later activities from logging
        // in again.
        RtmClientManager.getInstance().loggedIn = true;
    }

    @Override
    public void onLocalInvitationReceivedByPeer(LocalInvitation localInvitation) {
        Log.i("Acme:BaseRtcActivity", "onLocalInvitationReceived to " + localInvitation.getCalleeId());
    }

    @Override
    public void onLocalInvitationAccepted(LocalInvitation localInvitation, String response) {
        // The callee took the invitation. The log row gets status 2, the ringtone stops, and the
        // call screen opens on the channel carried in the invitation's content, with the callee as
        // peer.
        Log.i("Acme:BaseRtcActivity", "onLocalInvitationAccepted to " + localInvitation.getCalleeId() + " mCallLogId=" + callLogId + " response=" + response);
        CallUtils.updateCallLogStatus(getApplicationContext(), callLogId, 2);
        stopRingtone();
        startNewCallActivity(localInvitation.getContent(),localInvitation.getCalleeId());
    }

    @Override
    public void onLocalInvitationRefused(LocalInvitation localInvitation, String response) {
        Log.i("Acme:BaseRtcActivity", "onLocalInvitationRefused to " + localInvitation.getCalleeId() + " mCallLogId=" + callLogId + " response=" + response);
        // A refusal is handled only when the app is neither in a call nor ringing; otherwise it is
        // just logged. RefusedInvitationTask runs on the UI thread with the value 1.
        if (!getRokApplication().callState.inCall && !getRokApplication().callState.ringing) {
            CallUtils.updateCallLogStatus(getApplicationContext(), callLogId, 4);
            runOnUiThread(new RefusedInvitationTask(this, localInvitation, 1));
        }
    }

    @Override
    public void onLocalInvitationCanceled(LocalInvitation localInvitation) {
        Log.i("Acme:BaseRtcActivity", "onLocalInvitationCanceled to " + localInvitation.getCalleeId() + " mCallLogId=" + callLogId);
        // Status 3 is recorded, and the user is sent back to MainActivity.
        CallUtils.updateCallLogStatus(getApplicationContext(), callLogId, 3);
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    @Override
    public void onLocalInvitationFailure(LocalInvitation localInvitation, int errorCode) {
        Log.i("Acme:BaseRtcActivity", "onLocalInvitationFailure to " + localInvitation.getCalleeId() + " mCallLogId=" + callLogId + " errorCode=" + errorCode);
        // Status 5 is recorded, the ringtone stops, and the user goes back to MainActivity.
        CallUtils.updateCallLogStatus(getApplicationContext(), callLogId, 5);
        stopRingtone();
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    @Override
    public void onRemoteInvitationReceived(RemoteInvitation remoteInvitation) {
        Log.i("Acme:BaseRtcActivity", "onRemoteInvitationReceived from "+ remoteInvitation.getCallerId());
        // Only one invitation is handled at a time. While ringing or in a call, a new invitation
        // is rejected and the shared state is left as it was.
        if (getRokApplication().callState.inCall || getRokApplication().callState.ringing){
            // already busy with a call
            RtmClientManager.getInstance().rejectRemoteInvitation(this.getApplicationContext(), self, remoteInvitation);
        }
        else {
            // Marks the app as ringing and keeps the invitation in the shared CallState, so the
            // screen that answers it can reach it.
            getRokApplication().callState.inCall = false;
            getRokApplication().callState.ringing = true;
            getCallStateHolder().remoteInvitation = remoteInvitation;
            // In the background no screen opens and no call log row is made, so callLogId keeps
            // its previous value.
            if(!ROKApplication.instance.isInBackground()) {
                gotoIncomingCallActivity(remoteInvitation.getContent(), remoteInvitation.getCallerId());
            }
        }

    }

    @Override
    public void onRemoteInvitationAccepted(RemoteInvitation remoteInvitation) {
        Log.i("Acme:BaseRtcActivity", "onRemoteInvitationAccepted from caller:" + remoteInvitation.getCallerId());
        // An accepted incoming invitation moves the state from ringing to inCall before the call
        // screen starts, so any further invitation is rejected by onRemoteInvitationReceived.
        // Status 17 is written.
        getRokApplication().callState.ringing = false;
        getRokApplication().callState.inCall = true;
        CallUtils.updateCallLogStatus(getApplicationContext(), callLogId, 17);
        stopRingtone();
        startNewCallActivity(remoteInvitation.getContent(), remoteInvitation.getCallerId());
        finish();
    }

    @Override
    public void onRemoteInvitationRefused(RemoteInvitation remoteInvitation) {
        Log.i("Acme:BaseRtcActivity", "onRemoteInvitationRefused from " + remoteInvitation.getCallerId() + " mCallLogId=" + callLogId);
        // Leaves the shared ringing and inCall flags unchanged; it only returns to MainActivity
        // and clears the call notification.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        NotificationHelper.removeCallNotification(this.getApplicationContext());

        finish();
    }

    @Override
    public void onRemoteInvitationCanceled(RemoteInvitation remoteInvitation) {
        Log.i("Acme:BaseRtcActivity", "onRemoteInvitationCanceled from " + remoteInvitation.getCallerId() + " mCallLogId=" + callLogId);
        // Both flags are cleared so new invitations are taken again. Status 20 is written and the
        // notification removed, but this screen stays open.
        getRokApplication().callState.ringing = false;
        getRokApplication().callState.inCall = false;
        CallUtils.updateCallLogStatus(getApplicationContext(), callLogId, 20);
        NotificationHelper.removeCallNotification(this.getApplicationContext());
    }

    @Override
    public void onRemoteInvitationFailure(RemoteInvitation remoteInvitation, int errorCode) {
        Log.i("Acme:BaseRtcActivity", "onRemoteInvitationFailure from " + remoteInvitation.getCallerId() + " mCallLogId=" + callLogId + " errorCode=" + errorCode);
        // Same as a cancel but with status 21, and the user is also taken back to MainActivity as
        // this activity finishes.
        getRokApplication().callState.ringing = false;
        getRokApplication().callState.inCall = false;
        CallUtils.updateCallLogStatus(getApplicationContext(), callLogId, 21);
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        NotificationHelper.removeCallNotification(this.getApplicationContext());

        finish();
    }
}
