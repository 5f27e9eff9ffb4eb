/*
 * Shows the ringing and calling screen for an RTM call invitation, both when this device sends one
 * and when it answers one. onCreate copies the intent extras into fields inherited from
 * BaseRtcActivity (channel, peer, call log id, type and role); if there is no call log id it goes
 * back to MainActivity. Otherwise it starts the ringtone, sends the invitation when isHost() is
 * true and fills the layout. The accept button answers the remote invitation after a 500 ms delay;
 * hang-up cancels the local invitation or rejects the remote one. Most invitation callbacks
 * delegate to the base class, stop the heads-up service and finish, and some also show a
 * missed-call notification.
 */
package com.dalnovan.project502.android.Calls;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.call.CallUtils;
import app.call.RtcTokenFetcher;

import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.fcm.HeadsUpNotificationService;
import com.dalnovan.project502.android.main.MainActivity;

import androidx.core.app.NotificationManagerCompat;

import contacts.ContactNames;

import app.images.BitmapUtils;

import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.RtmCallManager;

import app.notifications.NotificationHelper;

import app.mimevik.BaseRtcActivity;

import app.rtm.CallState;
import app.rtm.RtmClientManager;

import app.account.ServiceChecker;

@SuppressWarnings("FieldCanBeLocal")
public class CallActivity extends BaseRtcActivity implements View.OnClickListener {
    private static final String TAG = "CallActivity";

    public RelativeLayout profileImageLayout;

    /**
     * Points to the live instance; onDestroy clears it only if it still refers to that instance.
     */
    public static CallActivity current = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(TAG, "onCreate");
        setContentView(R.layout.activity_call);
        CallActivity.current = this;

        Intent intent = getIntent();

        // The RTM channel for the call; for an outgoing call it is sent with the invitation.
        pendingCallId = intent.getStringExtra("key-calling-channel");

        // The peer id comes from ExtraCallerId when that extra is present, otherwise from
        // key-calling-peer; if both are absent, channelName keeps its inherited value.
        if (intent.hasExtra("ExtraCallerId")) {
            channelName = intent.getStringExtra("ExtraCallerId");
        } else {
            if (intent.hasExtra("key-calling-peer")) {
                channelName = intent.getStringExtra("key-calling-peer");
            }
        }

        // Look up the peer name from the peer id
        peerName = ContactNames.getContactName(this, channelName);
        callLogId = intent.getStringExtra("key-call-log-id");
        // Only the presence of key-call-type matters, not its value: present gives 256, absent
        // gives 512. The role defaults to 16 when no key-calling-role extra is given.
        callType = intent.hasExtra("key-call-type") ? 256 : 512;
        callState = intent.getIntExtra("key-calling-role", 16);

        Log.i(TAG, "onCreate mChannel=  " + pendingCallId);
        Log.i(TAG, "onCreate mPeerId=   " + channelName);
        Log.i(TAG, "onCreate mPeerName= " + peerName);
        Log.i(TAG, "onCreate mCallLogId=" + callLogId);
        Log.i(TAG, "onCreate mRole=     " + callState);

        // Without a call log id there is no call to show, so the screen stops the heads-up
        // service, opens MainActivity and returns before any layout is bound.
        if (callLogId == null) {
            if (ServiceChecker.isServiceRunning(this, HeadsUpNotificationService.class)) {
                stopService(new Intent(this, HeadsUpNotificationService.class));
            }
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }

        NotificationHelper.cancelNotification(this, 13371339);
        // Fetches the RTC token on a background thread, so it may arrive after onCreate returns.
        AsyncTask.execute(new RtcTokenFetcher(this));

        // The ringtone plays when isCaller() or isHost() is true; any other role gets no ringtone.
        if (isCaller()) {
            ringtonePlayer = startRingtone();
        } else if (isHost()) {
            ringtonePlayer = startRingtone();
        }

        if (isHost()) {
            // Sends the invitation to the peer id with the channel as content; this activity
            // receives the local-invitation callbacks.
            RtmClientManager.getInstance().sendCallInvitation(channelName, pendingCallId, this);
        } else {
            // When this device is not the one sending the invitation, it clears all of the app's
            // notifications.
            NotificationManagerCompat.from(this).cancelAll();

            if (intent.hasExtra("ExtraFcmType")) {
                String fcmType = intent.getStringExtra("ExtraFcmType");
                fcmType.equals("RokFcmCall");
            }
        }

        TextView name = (TextView) findViewById(R.id.callName);
        TextView decline = (TextView) findViewById(R.id.tvDecline);
        name.setText(peerName);

        // setup the image to present
        profileImageLayout = (RelativeLayout) findViewById(R.id.profile_image_layout);

        // configure call layout
        TextView tvCallStatus = (TextView) findViewById(R.id.tvCallStatus);

        LinearLayout llAccept = (LinearLayout) findViewById(R.id.llAcceptCall);
        AppCompatImageView acceptBtn = (AppCompatImageView) findViewById(R.id.accept_call_btn);

        AppCompatImageView hangupBtn = (AppCompatImageView) findViewById(R.id.hang_up_btn);
        hangupBtn.setOnClickListener(this);
        acceptBtn.setOnClickListener(this);

        // With isCaller() the accept row is shown under the incoming-call text; with isHost() it
        // is hidden and the decline label becomes end-call.
        if (isCaller()) {
            tvCallStatus.setText(R.string.receiving_call);
            decline.setText(R.string.decline_button);
            llAccept.setVisibility(View.VISIBLE);
        } else if (isHost()) {
            tvCallStatus.setText(R.string.calling_out);
            decline.setText(R.string.end_call_button);
            llAccept.setVisibility(View.GONE);
        }

        final String personName = peerName;
        RelativeLayout rlContact = (RelativeLayout) profileImageLayout.findViewById(R.id.rlDefaultContact);
        ImageView ivPerson = (ImageView) profileImageLayout.findViewById(R.id.ivProfileImage);
        RelativeLayout rlCall = (RelativeLayout) findViewById(R.id.rlCall);

        // With isCaller() the profile area is hidden; otherwise it shows a default contact icon
        // built from the peer name instead of the photo view.
        if (isCaller()) {
            profileImageLayout.setVisibility(View.GONE);
        } else {
            profileImageLayout.setVisibility(View.VISIBLE);

            rlContact.setVisibility(View.VISIBLE);
            ivPerson.setVisibility(View.GONE);
            BitmapUtils.setDefaultContactIcon(this, rlContact, 0, personName);
        }

        // Before leaving, stop our heads-up notification service again
        if (ServiceChecker.isServiceRunning(this, HeadsUpNotificationService.class)) {
            stopService(new Intent(this, HeadsUpNotificationService.class));
        }
    }


    @Override
    public void onBackPressed() {
        // Back is ignored on the call screen.
    }

    /**
     * Accept disables its button so repeated taps cannot queue a second answer, stops the heads-up
     * service and calls answerCall 500 ms later. Hang-up stops the service, ringtone and call
     * notification, then cancels or rejects the invitation according to the role.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.accept_call_btn) {
            view.setEnabled(false);
            if (ServiceChecker.isServiceRunning(this, HeadsUpNotificationService.class)) {
                stopService(new Intent(this, HeadsUpNotificationService.class));
            }
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    answerCall();
                }
            }, 500L);
        } else if (id == R.id.hang_up_btn) {
            if (ServiceChecker.isServiceRunning(this, HeadsUpNotificationService.class)) {
                stopService(new Intent(this, HeadsUpNotificationService.class));
            }

            stopRingtone();
            NotificationHelper.removeCallNotification(this);

            if (isHost()) {
                // Cancel the outgoing invitation and reset the shared call state
                RtmCallManager callManager = RtmClientManager.getInstance().callManager;
                // The cancel and the reset of the shared flags happen only when both the call
                // manager and a local invitation exist; the screen closes in every case.
                if (callManager != null) {
                    LocalInvitation localInvitation = ROKApplication.instance.callState.localInvitation;
                    if (localInvitation != null) {
                        callManager.cancelLocalInvitation(localInvitation, this);
                        CallState appCallState = ROKApplication.instance.callState;
                        appCallState.calling = false;
                        appCallState.connected = false;
                    }
                }
            } else if (isCaller()) {
                RtmClientManager.getInstance().rejectRemoteInvitation(this, this, getCallStateHolder().remoteInvitation);
            } else {
                // With neither role the screen stays open; the ringtone and notification have
                // already been stopped.
                return;
            }
            finish();
        }
    }

    /**
     * Accepts only when both the call manager and the remote invitation exist; it first sets the
     * call log status to 17, then accepts with this activity as callback. The screen finishes
     * whether or not anything was accepted.
     */
    private void answerCall() {
        RemoteInvitation invitation = getCallStateHolder().remoteInvitation;

        Log.i(TAG, "answerCall callManager=" + RtmClientManager.getInstance().callManager);
        Log.i(TAG, "answerCall invitation=" + invitation);

        if (RtmClientManager.getInstance().callManager != null && invitation != null) {
            Log.i(TAG, "answerCall invitation callerId= " + invitation.getCallerId());
            Log.i(TAG, "answerCall invitation channelId=" + invitation.getChannelId());
            Log.i(TAG, "answerCall invitation content=  " + invitation.getContent());
            Log.i(TAG, "answerCall invitation response= " + invitation.getResponse());

            CallUtils.updateCallLogStatus(getApplicationContext(), callLogId, 17);
            RtmClientManager.getInstance().callManager.acceptRemoteInvitation(invitation, this);
        } else {
            if (ServiceChecker.isServiceRunning(this, HeadsUpNotificationService.class)) {
                stopService(new Intent(this, HeadsUpNotificationService.class));
            }
        }
        finish();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
        // Stopping the ringtone here also covers exits that did not pass through hang-up.
        stopRingtone();
        // A newer CallActivity may already have replaced current; it is cleared only if it still
        // points here.
        if (CallActivity.current == this) {
            CallActivity.current = null;
        }
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();
    }

    @Override
    public void onStart() {
        Log.i(TAG, "onStart");
        super.onStart();
    }

    @Override
    public void onStop() {
        Log.i(TAG, "onStop");;
        super.onStop();
    }

    /**
     * Once the peer accepts, this screen's part is over: after the base handling it stops the
     * heads-up service and closes.
     */
    @Override
    public void onLocalInvitationAccepted(LocalInvitation invitation, String content) {
        Log.i(TAG, "onLocalInvitationAccepted to " + invitation.getCalleeId() + " mCallLogId=" + callLogId + " response=" + content);

        super.onLocalInvitationAccepted(invitation, content);

        if (ServiceChecker.isServiceRunning(this, HeadsUpNotificationService.class)) {
            stopService(new Intent(this, HeadsUpNotificationService.class));
        }
        finish();

    }

    @Override
    public void onLocalInvitationReceivedByPeer(LocalInvitation invitation) {
        Log.i(TAG, "onLocalInvitationReceived to " + invitation.getCalleeId());
        super.onLocalInvitationReceivedByPeer(invitation);
    }

    /**
     * A canceled, failed or refused outgoing invitation closes the screen after the base handling;
     * only the refused case also removes the call notification.
     */
    @Override
    public void onLocalInvitationCanceled(LocalInvitation invitation) {
        Log.i(TAG, "onLocalInvitationCanceled to " + invitation.getCalleeId() + " mCallLogId=" + callLogId);

        super.onLocalInvitationCanceled(invitation);

        if (ServiceChecker.isServiceRunning(this, HeadsUpNotificationService.class)) {
            stopService(new Intent(this, HeadsUpNotificationService.class));
        }
        finish();
    }

    @Override
    public void onLocalInvitationFailure(LocalInvitation invitation, int errorCode) {
        Log.i(TAG, "onLocalInvitationFailure to " + invitation.getCalleeId() + " mCallLogId=" + callLogId + " errorCode=" + errorCode);

        super.onLocalInvitationFailure(invitation, errorCode);

        if (ServiceChecker.isServiceRunning(this, HeadsUpNotificationService.class)) {
            stopService(new Intent(this, HeadsUpNotificationService.class));
        }
        finish();
    }

    @Override
    public void onLocalInvitationRefused(LocalInvitation invitation, String response) {
        Log.i(TAG, "onLocalInvitationRefused to " + invitation.getCalleeId() + " mCallLogId=" + callLogId + " response=" + response);

        super.onLocalInvitationRefused(invitation, response);
        Log.d("Jordan Miller", "Call issue " + invitation.getCalleeId() + "response" + response);

        NotificationHelper.removeCallNotification(this);

        if (ServiceChecker.isServiceRunning(this, HeadsUpNotificationService.class)) {
            stopService(new Intent(this, HeadsUpNotificationService.class));
        }
        finish();
    }

    @Override
    public void onRemoteInvitationAccepted(RemoteInvitation invitation) {
        Log.i(TAG, "onRemoteInvitationAccepted from " + invitation.getCallerId() + " mCallLogId=" + callLogId);
        super.onRemoteInvitationAccepted(invitation);
    }

    /**
     * An incoming call that ends before it is answered (canceled, failed or refused) closes the
     * screen and shows a missed-call notification after the base handling.
     */
    @Override
    public void onRemoteInvitationCanceled(RemoteInvitation invitation) {
        Log.i(TAG, "onRemoteInvitationCanceled from " + invitation.getCallerId()+ " mCallLogId=" + callLogId);
        super.onRemoteInvitationCanceled(invitation);

        if (ServiceChecker.isServiceRunning(this, HeadsUpNotificationService.class)) {
            stopService(new Intent(this, HeadsUpNotificationService.class));
        }
        NotificationHelper.showMissedCallNotification(this);
        finish();
    }

    @Override
    public void onRemoteInvitationFailure(RemoteInvitation invitation, int errorCode) {
        Log.i(TAG, "onRemoteInvitationFailure from " + invitation.getCallerId()+ " mCallLogId=" + callLogId + " errorCode=" + errorCode);
        super.onRemoteInvitationFailure(invitation, errorCode);

        if (ServiceChecker.isServiceRunning(this, HeadsUpNotificationService.class)) {
            stopService(new Intent(this, HeadsUpNotificationService.class));
        }
        NotificationHelper.showMissedCallNotification(this);
        finish();
    }

    /**
     * Only logs the invitation and passes it to the base class; the screen stays open.
     */
    @Override
    public void onRemoteInvitationReceived(RemoteInvitation invitation) {

        Log.i(TAG, "onRemoteInvitationReceived callerId= " + invitation.getCallerId());
        Log.i(TAG, "onRemoteInvitationReceived channelId=" + invitation.getChannelId());
        Log.i(TAG, "onRemoteInvitationReceived content=  " + invitation.getContent());
        Log.i(TAG, "onRemoteInvitationReceived response= " + invitation.getResponse());


        super.onRemoteInvitationReceived(invitation);

    }

    @Override
    public void onRemoteInvitationRefused(RemoteInvitation invitation) {
        Log.i(TAG, "onRemoteInvitationRefused from " + invitation.getCallerId()+ " mCallLogId=" + callLogId);
        super.onRemoteInvitationRefused(invitation);

        // The current call notification is removed before the missed-call one is shown.
        NotificationHelper.removeCallNotification(this);
        if (ServiceChecker.isServiceRunning(this, HeadsUpNotificationService.class)) {
            stopService(new Intent(this, HeadsUpNotificationService.class));
        }
        NotificationHelper.showMissedCallNotification(this);
        finish();
    }



}
