/*
 * Runs the ringing side of an incoming call as a foreground service. onStartCommand makes sure the
 * RTM client is logged in and listening, starts a looping ringtone or a repeating vibration
 * according to the ringer mode, registers a receiver for the notification's Accept and Reject
 * buttons, posts the ongoing call notice and schedules a ten-second timeout. The call ends through
 * that receiver, through the remote-invitation failure, refusal and cancel callbacks, or through
 * the timeout, and each path stops the service. onDestroy then undoes the listener, receiver,
 * sound, focus and vibration. Missed calls are posted by showMissedCallNotification on a
 * background thread, which reads the caller from the app database.
 */
package com.dalnovan.project502.android.fcm;

import app.account.ServiceChecker;
import auth.AccessTokenStore;
import app.call.CallUtils;
import contacts.ContactNames;
import app.messages.AppDatabase;
import app.rtm.CallEventListener;
import app.rtm.CallState;
import app.rtm.RtmClientManager;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.main.MainActivity;
import com.dalnovan.project502.android.main.SplashActivity;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMessage;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class HeadsUpNotificationService extends Service implements CallEventListener, ResultCallback<Void>, MediaPlayer.OnPreparedListener {
    private MediaPlayer mediaPlayer;
    /**
     * ORed into the foreground notice so that it stays ongoing, alerts only once when updated and
     * survives a clear-all.
     */
    private static final int DEFAULT_FLAG = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_NO_CLEAR;
    /**
     * Read when the service object is built, so ROKApplication.instance must already be set. Both
     * createCallChannel and the call notice use this id.
     */
    String callChannelId = ROKApplication.instance.getString(R.string.app_name) + "CallChannel";
    String callChannelName = ROKApplication.instance.getString(R.string.app_name) + "Call Channel";
    private Vibrator vibrator;
    /**
     * Set from the ringer mode in onStartCommand. Vibration is tried only when sound is off.
     */
    private boolean soundEnabled = false, vibrateEnabled = false;
    private AudioManager audioManager;
    private AudioFocusRequest request;
    private Handler handler;
    private AudioManager.OnAudioFocusChangeListener focusListener;
    private AudioAttributes audioAttributes;
    /**
     * Filled from the start intent, and message falls back to callerId. showMissedCallNotification
     * uses this message field for its text, while the local of the same name in onStartCommand
     * leaves the field alone.
     */
    private String callerId = "", message="";
    /**
     * Set in onDestroy and read by the pending timeout, so a stopped service does not post a
     * second missed-call notice.
     */
    private boolean destroyed;


    /**
     * The service is only started; binding to it yields no interface.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * This object is the ResultCallback for both the login calls and refuseRemoteInvitation, so
     * this method and onSuccess report on either one.
     */
    @Override
    public void onFailure(ErrorInfo errorInfo) {
        Log.d("registerEventListeneronFailure", String.valueOf(errorInfo));
    }

    @Override
    public void onSuccess(Void unused) {

        Log.d("registerEventListeneronSuccess", String.valueOf(unused));
        // Marks the client as logged in, which keeps onStartCommand from logging in again. A
        // successful refuse also reaches here and sets the flag.
        RtmClientManager.getInstance().loggedIn = true;
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {

    }

    @Override
    public void onMessageReceived(RtmMessage rtmMessage, String s) {

    }

    @Override
    public void onImageMessageReceivedFromPeer(RtmImageMessage rtmImageMessage, String s) {

    }

    @Override
    public void onPeersOnlineStatusChanged(Map<String, Integer> map) {

    }

    @Override
    public void onLocalInvitationReceivedByPeer(LocalInvitation localInvitation) {

    }

    @Override
    public void onLocalInvitationAccepted(LocalInvitation localInvitation, String s) {

    }

    @Override
    public void onLocalInvitationRefused(LocalInvitation localInvitation, String s) {

    }

    @Override
    public void onLocalInvitationCanceled(LocalInvitation localInvitation) {

    }

    @Override
    public void onLocalInvitationFailure(LocalInvitation localInvitation, int i) {

    }

    @Override
    public void onRemoteInvitationReceived(RemoteInvitation remoteInvitation) {

    }

    @Override
    public void onRemoteInvitationAccepted(RemoteInvitation remoteInvitation) {

    }

    /**
     * Failure, refusal and cancel of the ringing invitation all end the same way: if the service
     * is still running, it is stopped and a missed-call notice is posted.
     */
    @Override
    public void onRemoteInvitationFailure(RemoteInvitation remoteInvitation, int i) {
        if (ServiceChecker.isServiceRunning(ROKApplication.instance, HeadsUpNotificationService.class)) {
            stopService(new Intent(ROKApplication.instance, HeadsUpNotificationService.class));
            showMissedCallNotification();

        }
    }

    @Override
    public void onRemoteInvitationRefused(RemoteInvitation remoteInvitation) {
        if (ServiceChecker.isServiceRunning(ROKApplication.instance, HeadsUpNotificationService.class)) {
            stopService(new Intent(ROKApplication.instance, HeadsUpNotificationService.class));
            showMissedCallNotification();

        }
    }

    @Override
    public void onRemoteInvitationCanceled(RemoteInvitation remoteInvitation) {
        Log.i("Call_Notification", "Call_Notification_Canceled from " + remoteInvitation.getCallerId());
        if (ServiceChecker.isServiceRunning(ROKApplication.instance, HeadsUpNotificationService.class)) {
            stopService(new Intent(ROKApplication.instance, HeadsUpNotificationService.class));
            showMissedCallNotification();

        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

    }

    /**
     * Registered in onStartCommand for the Accept and Reject actions. Those broadcasts come only
     * from inside this app, because the registration is not exported and the intents name this
     * package.
     */
    private BroadcastReceiver callReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {


            // Either action first stops this service, if it is running, before the action itself
            // is handled; only Reject posts a missed-call notice.
            if (ServiceChecker.isServiceRunning(ROKApplication.instance, HeadsUpNotificationService.class)) {
                Intent intent1 = new Intent(ROKApplication.instance, HeadsUpNotificationService.class);
                stopService(intent1);
                if (intent.getAction().equals("Reject")) {
                    showMissedCallNotification();
                }
            }
            // Accept opens SplashActivity with the callerId field from the latest start, not with
            // the extra carried by the broadcast.
            if (intent.getAction().equals("Accept")) {

                Bundle bundl = intent.getExtras();
                Log.d("callerId", "Nimbus_callerId: " + callerId);
                Intent dialIntent = new Intent(context, SplashActivity.class);
                dialIntent.putExtra("ExtraFcmType", "RokFcmCall");
                dialIntent.putExtra("ExtraCallerId", HeadsUpNotificationService.this.callerId);
                dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                dialIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                dialIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(dialIntent);
                return;
            }
            if (intent.getAction().equals("Reject")) {
                RtmClientManager rtmClientManager = RtmClientManager.getInstance();
                CallState callState = ROKApplication.instance.callState;
                RemoteInvitation remoteInvitation = callState.remoteInvitation;
                // Reject answers the RTM invitation only when the call manager and the stored
                // remote invitation both exist. Otherwise only the service stop above happens.
                if (rtmClientManager.callManager != null && remoteInvitation != null) {
                    // Inserts a call-log row for the caller and then updates that row, found by
                    // the returned id, to its new status.
                    String callLogID = CallUtils.insertCallLog(ROKApplication.instance, remoteInvitation.getCallerId(), 16);
                    CallUtils.updateCallLogStatus(ROKApplication.instance, callLogID, 18);
                    // The response text is set before refusing, so the caller receives it with the
                    // refusal.
                    remoteInvitation.setResponse("busy");
                    rtmClientManager.callManager.refuseRemoteInvitation(remoteInvitation, HeadsUpNotificationService.this);
                    callState = ROKApplication.instance.callState;
                    // Clears the shared call state so other code no longer treats a call as
                    // ringing or active.
                    callState.ringing = false;
                    callState.inCall = false;
                    return;
                }
            }

        }
    };

    /**
     * Each start, including a sticky restart, runs login, sound, notification and timeout again in
     * that order. Audio failures are caught on their own, so the notice is still posted.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {

        String token = AccessTokenStore.getAccessToken(this);
        // With a token, login happens only until one has succeeded. Without a token,
        // fetchTokenAndLogin handles both the fetch and the login.
        if (token != null) {
            String targetId = ROKApplication.instance.getUserID();
            if (RtmClientManager.getInstance().getRtmClient() == null) {
                RtmClientManager.getInstance().initRtmClient(this);
                RtmClientManager.getInstance().getRtmClient().login(token, targetId, this);
            } else if (!RtmClientManager.getInstance().loggedIn) {
                RtmClientManager.getInstance().getRtmClient().login(token, targetId, this);
            }
        } else {
            RtmClientManager.getInstance().fetchTokenAndLogin(this, null);
        }
        String rtmRegisterResponse = RtmClientManager.getInstance().toString();
        Log.d("registerEventListener", rtmRegisterResponse);
        // Registers for RTM events so the invitation callbacks above can stop this service.
        // onDestroy removes it again.
        RtmClientManager.getInstance().addEventListener(this);

        try {
            this.audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            if (audioManager != null) {
                switch (audioManager.getRingerMode()) {
                    case AudioManager.RINGER_MODE_NORMAL:
                        soundEnabled = true;
                        break;
                    case AudioManager.RINGER_MODE_SILENT:
                        soundEnabled = false;
                        break;
                    case AudioManager.RINGER_MODE_VIBRATE:
                        soundEnabled = false;
                        vibrateEnabled = true;
                        Log.e("Service!!", "vibrate mode");
                        break;
                }
            }
            if (soundEnabled) {
                Runnable runnable = () -> stopRingtone();
                // Only a permanent loss is handled: the player pauses and is released 30 s later
                // by stopRingtone. A transient loss or a regain changes nothing.
                focusListener = (int focusChange) -> {
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_LOSS:
                            // Pause now and release the ringtone after 30 seconds
                            if (mediaPlayer != null && mediaPlayer.isPlaying()) mediaPlayer.pause();
                            // handler is assigned below, before the focus request is built, so it
                            // exists whenever this listener can run.
                            handler.postDelayed(runnable, TimeUnit.SECONDS.toMillis(30));
                            break;
                    }
                };
                KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                SharedPreferences sp = getSharedPreferences("notification_tune", Context.MODE_PRIVATE);
                // If the stored value cannot be opened, MediaPlayer.create returns null and the
                // system default ringtone is used instead.
                String ringtoneUri = sp.getString(getString(R.string.set_key_call_notification_tone), "Default");
                mediaPlayer = MediaPlayer.create(HeadsUpNotificationService.this, Uri.parse(ringtoneUri));
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(HeadsUpNotificationService.this, Settings.System.DEFAULT_RINGTONE_URI);
                }
                // Looping keeps the tone going until stopRingtone stops and releases it.
                mediaPlayer.setLooping(true);
                handler = new Handler();
                // A transient focus request with sonification usage, so other audio pauses for the
                // ring and may resume once onDestroy abandons focus.
                audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
                request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                        .setAudioAttributes(audioAttributes)
                        .setAcceptsDelayedFocusGain(true)
                        .setOnAudioFocusChangeListener(focusListener, handler)
                        .build();
                // Playback starts only on an immediate grant while the device is unlocked. A
                // delayed grant never starts it, since the listener reacts only to loss.
                if (audioManager.requestAudioFocus(request) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    if (!km.isDeviceLocked()) {
                        mediaPlayer.start();
                    }
                }
            } else if (vibrateEnabled) {
                vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // Entries alternate off and on times in milliseconds, beginning with no wait.
                long[] pattern = {0, 250, 200, 250, 150, 150, 75, 150, 75, 150};
                // 0 is used for repeating the pattern
                vibrator.vibrate(pattern, 0);
                Log.e("Service!!", "vibrate mode start");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String callerName = "";
        Bundle bundle = null;
        // A sticky restart delivers a null intent, so callerId and message keep whatever the
        // fields already hold and callerName stays empty.
        if (intent != null && intent.getExtras() != null) {
            bundle = intent.getExtras();
            callerId = bundle.getString("callerId");
            message = bundle.getString("Message", callerId);
            // ContactNames may return null, and the branch below then uses the raw id.
            callerName = ContactNames.getContactName(ROKApplication.instance, callerId);
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("Accept");
            intentFilter.addAction("Reject");
            // Not exported, so only broadcasts from inside this app reach the receiver. onDestroy
            // unregisters it.
            ROKApplication.instance.registerReceiver(this.callReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            Intent intentAccept = new Intent("Accept");
            Intent intentReject = new Intent("Reject");
            // Naming the package makes these broadcasts explicit, which lets them reach a receiver
            // that is not exported.
            intentAccept.setPackage(ROKApplication.instance.getPackageName());
            intentReject.setPackage(ROKApplication.instance.getPackageName());
            intentAccept.putExtra("callerId", callerId);
            intentReject.putExtra("callerId", callerId);

            // Accept and Reject share request code 1 but differ in action. Intent.filterEquals
            // therefore tells them apart, and each button gets its own PendingIntent.
            PendingIntent pendingIntentAccept = PendingIntent.getBroadcast(ROKApplication.instance, 1, intentAccept, PendingIntent.FLAG_IMMUTABLE);

            PendingIntent pendingIntentReject = PendingIntent.getBroadcast(ROKApplication.instance, 1, intentReject, PendingIntent.FLAG_IMMUTABLE);

            Bitmap bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.notification_logo);


            // Builds "Incoming Call from " followed by the contact name or, if none was found, the
            // raw id. This text and the formatted message serve only to name and describe the
            // "DalnoVan" channel.
            StringBuffer notificationBody = new StringBuffer();
            notificationBody.append("Incoming Call from ");
            String message = null;
            if (callerName == null) {
                notificationBody.append(callerId);
                message = getApplicationContext().getString(R.string.notification_chitchat_call, callerId);
            } else {
                notificationBody.append(callerName);
                message = getApplicationContext().getString(R.string.notification_chitchat_call, callerName);
            }
            String dataPayload = notificationBody.toString();
            NotificationManager mNotificationManager =
                    (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);


            // Since android Oreo notification channel is needed.


            String channelId = "DalnoVan";
            // Recreating an existing channel id updates only its name and description, so each
            // start renames "DalnoVan" after the current caller.
            NotificationChannel mNotificationChannel =
                    new NotificationChannel(channelId,
                            Html.fromHtml(message).toString(),
                            NotificationManager.IMPORTANCE_HIGH);
            mNotificationChannel.setDescription(Html.fromHtml(dataPayload).toString());
            mNotificationChannel.enableVibration(true);

            mNotificationManager.createNotificationChannel(mNotificationChannel);

            getApplicationContext();
            new ArrayList<>();
            new ArrayList<>();
            new ArrayList<>();
            Notification unusedNotification = new Notification();
            unusedNotification.when = System.currentTimeMillis();
            unusedNotification.audioStreamType = -1;
            new ArrayList<>();

            NotificationCompat.Builder mBuilder = null;
            Notification notification = null;

            Intent notificationIntent = new Intent(getApplicationContext(), SplashActivity.class);
            notificationIntent.putExtra("ExtraFcmType", "RokFcmCall");
            notificationIntent.putExtra("ExtraCallerId", callerId);
            PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(),
                    1251,
                    notificationIntent, PendingIntent.FLAG_IMMUTABLE);
            // The foreground notice is posted on callChannelId, not on "DalnoVan".
            createCallChannel();

            // The call builder is filled in on every start, so startForeground always gets a
            // notification; without extras the caller stays empty.
            {
                // The notice goes on callChannelId, created just above. On Android 8 and later, a
                // notification posted on a channel that does not exist is not shown.
                mBuilder = new NotificationCompat.Builder(HeadsUpNotificationService.this, callChannelId);
                mBuilder.setContentTitle("Chit Chat Call");
                mBuilder.setContentText("Incoming Call form "+callerName);
                // -1 is DEFAULT_ALL. On Android 8 and later, the channel settings decide sound and
                // vibration instead.
                mBuilder.setDefaults(-1);
                mBuilder.setOngoing(true);
                mBuilder.setAutoCancel(true);
                mBuilder.setSmallIcon(R.drawable.notification_logo);
                // 2 is PRIORITY_MAX, which applies on versions before notification channels.
                mBuilder.setPriority(2);
                mBuilder.setCategory("call");
                mBuilder.setLargeIcon(BitmapFactory.decodeResource(ROKApplication.instance.getResources(), R.drawable.incoming_call_answered));
                mBuilder.setAutoCancel(true);
                // Each action button sends its broadcast straight to callReceiver.
                mBuilder.addAction(0, "Accept", pendingIntentAccept);
                mBuilder.addAction(0, "Reject", pendingIntentReject);

                // Tapping opens SplashActivity with the caller id. Request code 1251 keeps it
                // apart from the missed-call intents.
                mBuilder.setContentIntent(contentIntent);
            }

            notification = mBuilder.build();

            // Flags are added after build, so the flags the builder set are kept.
            notification.flags |= DEFAULT_FLAG;
            // Id 120 differs from the missed-call id, so the two notices never replace each other.
            // Stopping the service removes this one.
            startForeground(120, notification);


        } catch (Exception e) {
            // A failure anywhere in this block skips startForeground, but the timeout below is
            // still scheduled.
            e.printStackTrace();
        }

        // After 10 s this posts a missed-call notice and stops the service, unless the service
        // was stopped first (the call was answered, rejected or cancelled).
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread, because the Handler was created in onStartCommand. Each
                // start schedules its own timeout.
                if (destroyed) return;
                    showMissedCallNotification();
                stopSelf();

            }
        }, 10000);


        // Asks the system to recreate the service after it is killed, calling onStartCommand again
        // with a null intent.
        return START_STICKY;
    }

    /**
     * Posts a missed-call notice for the most recent caller recorded in the database, which may
     * differ from callerId.
     */
    private void showMissedCallNotification() {
        // A one-element array, so the runnable can store the caller it reads.
        final String[] missedCaller = {""};
        // Runs on a background thread, because it queries the database.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                missedCaller[0] = AppDatabase.getInstance(getApplicationContext()).database.notificationLogDao().getLatestDraftChannel();
                Log.d("missCalled", "Nimbus_missCalled: " + String.valueOf(missedCaller[0]));
                String callerName = ContactNames.getContactName(ROKApplication.instance, missedCaller[0]);
                StringBuffer sb = new StringBuffer().append("Called by " + (callerName != null ? callerName : missedCaller[0]));
                NotificationManager mNotificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.putExtra("targetID", missedCaller[0]);


                SharedPreferences sp = getApplicationContext().getSharedPreferences("notification_tune", Context.MODE_PRIVATE);
                // Defaults to the system notification sound when no message tone is stored.
                String uriNotification = sp.getString(getString(R.string.set_key_message_notification_tone), Settings.System.DEFAULT_NOTIFICATION_URI.toString());
                Uri soundUri = Uri.parse(uriNotification);

                AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION).build();


                // Since android Oreo notification channel is needed.

                String channelId = "DalnoVan";
                // This uses the same id as the call channel created in onStartCommand. If "DalnoVan"
                // already exists, only its name and description change, and its sound and
                // vibration stay as first created.
                NotificationChannel mNotificationChannel =
                        new NotificationChannel(channelId,
                                Html.fromHtml("Missed Call").toString(),
                                NotificationManager.IMPORTANCE_HIGH);

                // Configure the notification channel.
                mNotificationChannel.setDescription(Html.fromHtml(message).toString());
                mNotificationChannel.enableVibration(true);
                mNotificationChannel.setSound(soundUri, audioAttributes);
                mNotificationManager.createNotificationChannel(mNotificationChannel);
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId);
                Intent resultIntent = intent;
                // setFlags replaces all the flags added above, so the tap intent carries only
                // CLEAR_TOP and SINGLE_TOP.
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // One tap intent per caller, carrying that caller's id.
                PendingIntent backIntent = PendingIntent.getActivity(
                        getApplicationContext(), Objects.hashCode(missedCaller[0]), resultIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);


                int defaultCallNotificationIcon = R.drawable.incoming_call_missed_notification;
                notificationBuilder.setContentTitle(Html.fromHtml("Missed Call"));
                notificationBuilder.setSmallIcon(R.drawable.notification_logo);
                notificationBuilder.setContentText(Html.fromHtml(message));
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                bigPictureStyle.setSummaryText(sb.toString());

                notificationBuilder.setStyle(bigPictureStyle);
                notificationBuilder.setAutoCancel(true);
                notificationBuilder.setSound(soundUri);
                notificationBuilder.setShowWhen(true);
                notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), defaultCallNotificationIcon));
                // The request code is the hash of the caller id, or 0 for a null id.
                // FLAG_UPDATE_CURRENT swaps in the newest extras when the same caller misses
                // again.
                notificationBuilder.setContentIntent(backIntent);
                Notification notification = notificationBuilder.build();
                // A fixed id means each new missed call replaces the previous notice instead of
                // adding another one.
                mNotificationManager.notify(23371302, notification);
            }
        });

    }

    /**
     * Creates the call channel at high importance and public on the lock screen. If it already
     * exists, only its name and description change, and any failure is logged and skipped.
     */
    private void createCallChannel() {
        try {
            Uri alarmSound = Settings.System.DEFAULT_RINGTONE_URI;
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(callChannelId, callChannelName, importance);
            channel.setDescription("Call Notifications");
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager notificationManager = ROKApplication.instance.getSystemService(NotificationManager.class);
            // Throws if the manager is missing. The catch below logs it and leaves the channel
            // uncreated.
            Objects.requireNonNull(notificationManager);
            notificationManager.createNotificationChannel(channel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onDestroy and from the delayed focus-loss task. Setting mediaPlayer to null
     * makes any later call do nothing.
     */
    private void stopRingtone() {
        try {
            // Stop runs only while playing; reset and release run for every player, including a
            // paused or never-started one.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after any stop. The timeout, RTM listener and receiver are ended first, then sound,
     * focus and vibration.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checked by the pending timeout, which would otherwise post a missed-call notice after
        // the call has ended.
        destroyed = true;
        RtmClientManager.getInstance().eventListener.listeners.remove(this);
        // The Accept/Reject receiver goes with this service, so a later caller's Accept answers that caller alone.
        ROKApplication.instance.unregisterReceiver(this.callReceiver);
        stopRingtone();
        // request is built only on the sound path, so focus is abandoned only if it was requested.
        if (audioManager != null && request != null) {
            audioManager.abandonAudioFocusRequest(request);
        }
        try {
            if (vibrator != null) {
                // Stops the repeating pattern started in onStartCommand.
                if (vibrator.hasVibrator()) {
                    vibrator.cancel();
                }
                vibrator = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
