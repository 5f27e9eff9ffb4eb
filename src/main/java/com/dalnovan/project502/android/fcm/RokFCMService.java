/*
 * Receives Firebase push messages and turns their extras into app actions. Each push cancels the
 * shared notification id and passes the raw fields to a MessageTask on a background thread, then
 * branches on the extras. A "payload" extra is parsed as JSON and may update a contact's invite
 * status and announce it locally. Otherwise the "type" extra picks one of four paths: an
 * incoming-call service start, an invite screen or notification, a friend notification, or a chat
 * message notification with a reply action. The channelId and lastTitle fields are set in
 * handleIntent before the show methods read them, so those methods rely on handleIntent having run
 * first.
 */
package com.dalnovan.project502.android.fcm;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;

import androidx.core.content.ContextCompat;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;

import app.contacts.ContactsTable;

import contacts.ContactNames;

import app.notifications.NotificationHelper;

import app.task.MessageTask;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.chat.NotificationLoadingActivity;
import com.dalnovan.project502.android.main.MainActivity;
import com.dalnovan.project502.android.main.SplashActivity;
import com.dalnovan.project502.android.notifications.NotificationReceiver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Objects;

/**
 * FCM messaging
 */

public class RokFCMService extends FirebaseMessagingService {

    static final String TAG = "RokFCMService";

    /**
     * Title extra of the push being handled, or null. It becomes the call message, the invite
     * title or the friend notification title.
     */
    public String lastTitle = null;

    /**
     * Tap intent of the latest friend notification. showInviteNotification declares its own local
     * of the same name and does not touch this field.
     */
    public PendingIntent pendingIntent;

    /**
     * Calls the library's own handling first, then reads the raw extras itself. The intent must
     * carry extras, since toString is called on them before anything else.
     */
    @Override
    public final void handleIntent(Intent intent) {
        super.handleIntent(intent);
        Bundle extras = intent.getExtras();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears the notification this service posts (every kind shares its id), so at most one
        // of them is visible after each push; the call notifications stay.
        notificationManager.cancel(13371339);
        // Set on every push before any show method runs, because the friend and invite
        // notifications read it through setChannelId.
        channelId = "Nimbus";
        Log.i(TAG, "handleIntent data=" + intent.getDataString());
        Log.i(TAG, "handleIntent extras=" + extras.toString());
        try {
            String sender = extras.getString("title");
            String channelName = extras.getString("sender");
            String messageData = extras.getString("message");
            long sendTime = extras.getLong("google.sent_time");
            String type = extras.getString("type");
            Log.d("Jordan Lee","Message Data "+messageData);
            // Runs for every push that gets past the log lines, including call and payload pushes,
            // on AsyncTask's default executor and independent of the branches below. The title
            // extra goes in as sender and the sender extra as channelName.
            AsyncTask.execute(new MessageTask(this,sender,channelName,messageData,type));

            String msgtype = extras.getString("type");
            // lastTitle is reset to null when this push carries no title.
            if(extras.containsKey("title")) {
                lastTitle =  extras.getString("title");
            } else {
                lastTitle = null;
            }
            // A payload push is handled only as JSON, and the type branches are skipped even when
            // a type is present. A malformed payload throws JSONException, which is caught at the
            // end of this method.
            if(extras.containsKey("payload")) {
                JSONObject obj = new JSONObject(extras.getString("payload"));
                handlePayload(obj, lastTitle);
            } else if (!extras.containsKey("token") && extras.containsKey("type"))
            {
                // Pushes that carry a token skip this block. Any exception raised while building a
                // notification is logged here instead of leaving handleIntent.
                try {

                    String fromId =extras.getString("sender");
                    if(msgtype.equals("call")) {

                        // A call push starts the heads-up service only when no process of this
                        // package is at foreground importance. In the foreground nothing more
                        // happens for it here.
                        if(isAppInBackground(getApplicationContext())) {

                            // From API 28 the service is started as a foreground service, which
                            // obliges it to call startForeground soon after; older releases use a
                            // plain startService. Both branches send the same extras: caller id, a
                            // fixed voice call type and the push title.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                Intent intent1 = new Intent(getApplicationContext(), HeadsUpNotificationService.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("callerId", fromId);
                                bundle.putString("call_type", "voice");
                                bundle.putString("Message", lastTitle);
                                intent1.putExtras(bundle);
                                ContextCompat.startForegroundService(getApplicationContext(), intent1);

                            } else {
                                Intent intent1 = new Intent(getApplicationContext(), HeadsUpNotificationService.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("callerId", fromId);
                                bundle.putString("call_type", "voice");
                                bundle.putString("Message", lastTitle);
                                intent1.putExtras(bundle);
                                getApplicationContext().startService(intent1);
                            }
                        }
                    }
                    else if(msgtype.equals("invited") || msgtype.equals("pending")) {
                        // Both invite states share one handler, and lastTitle serves as the
                        // notification title.
                        showInviteNotification(extras,lastTitle);
                        // Notification Handling
                    } else if(msgtype.equals("accept") || msgtype.equals("contact"))
                    {
                        Log.d("Jordan ","Hello Data");
                        // A null lastTitle is replaced inside the method by a default string.
                        showFriendNotification(lastTitle);
                    }else {
                        Log.i(TAG,"channel_type_extras=" + extras.getString("channel_type"));
                        Log.i(TAG,"channel_id_extras=" + extras.getString("channel_id"));
                        Log.i(TAG,"sender_id_extras=" + extras.getString("sender_id"));

                        Log.i(TAG,"recipient_extras=" + extras.getString("recipient"));
                        // Any other type is treated as a chat message. The sender, channel_type,
                        // message and channel_id extras become title, channel_type, messagedata
                        // and channelname.
                        showMessageNotification(extras.getString("sender"),extras.getString("channel_type"), extras.getString("message"),extras.getString("channel_id"));

                    }

                }
                catch (Exception e)
                {
                    Log.d(TAG," Error in notification creation "+e);
                }

            }
        }catch (JSONException e)
        {
            // Only payload parsing and handlePayload throw this checked exception; other failures
            // are caught in the inner block.
            e.printStackTrace();
        }
    }


    /**
     * Takes the same first steps as handleIntent, cancelling the shared notification id and
     * setting channelId. The notifications themselves are built from handleIntent.
     */
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "onMessageReceived From: " + remoteMessage.getFrom());
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(13371339);
        channelId = "Nimbus";

        if (remoteMessage.getData().size() > 0) {
            if(remoteMessage.getData().containsKey("gcm.notification.title")) {
                String title = (String)remoteMessage.getData().getOrDefault("gcm.notification.title", null);
            }
            if(remoteMessage.getData().containsKey("payload")) {
            }
        }

    }

    /**
     * Posts the notification for an accepted invite or a new contact under the shared id 13371339,
     * so it replaces any message or invite notification still showing. Tapping it opens
     * SplashActivity without extras.
     */
    public final void showFriendNotification(String message) {
        Log.d("Jordan ","New Data");
        NotificationCompat.BigTextStyle expandedStyle = new NotificationCompat.BigTextStyle();
        Log.i(TAG, "showInviteNotification message " );
        expandedStyle.setBigContentTitle(this.getString(R.string.app_name));
        expandedStyle.bigText("");

        if (message == null)
            message = getString(R.string.notification_new_friend);

        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);

        // Request code 0 with FLAG_UPDATE_CURRENT updates any matching PendingIntent for
        // SplashActivity in place rather than creating another.
        pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("notification_tune", Context.MODE_PRIVATE);
        // The tone is read from the notification_tune preferences under the message-tone key and
        // defaults to the system notification sound. From API 26 the channel's sound governs
        // playback, so setSound below matters only on older releases.
        String soundUriString = sharedPreferences.getString(getString(R.string.set_key_message_notification_tone), Settings.System.DEFAULT_NOTIFICATION_URI.toString());
        Uri soundUri = Uri.parse(soundUriString);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "Nimbus")
                .setSmallIcon(R.drawable.notification_logo)
                .setAutoCancel(true)
                .setContentTitle(message)
                .setContentText("")
                .setChannelId(channelId)
                .setSound(soundUri)
                .setSubText(getString(R.string.app_name))
                .setStyle(expandedStyle)
                .setContentIntent(pendingIntent);

        Notification notification = notificationBuilder.build();

        // Uses the id that the next push cancels at the start of handleIntent.
        NotificationHelper.showNotification(getApplicationContext(), 13371339, notification);

    }
    /**
     * Channel id read by the friend and invite builders; handleIntent and onMessageReceived assign
     * it before use.
     */
    public String channelId;
    /**
     * Decides whether a payload reaches handleContactStatus. A payload with a message object
     * returns when that message has a type. A payload without a message object needs a contact
     * key. For example {"contact":{...}} proceeds, while {"message":{"type":"invited"}} stops.
     */
    public final void handlePayload(JSONObject obj, String message) throws JSONException {
        Log.d(TAG, "handlePayload: " + obj.toString(2));

        if(obj.has("message")) {
            JSONObject msg = obj.getJSONObject("message");
            Log.d(TAG, "handlePayload message: " + msg.toString(2));
            if(msg.has("type")) {
                String type = msg.getString("type");
                if(type.equals("invited")) {

                }
                return;
            }
            // A typeless message proceeds only with a recipient key, and handleContactStatus then
            // still requires a contact object. For example {"message":{},"recipient":"u1"} throws
            // JSONException there.
            if(!obj.has("recipient"))
            {
                return;
            }
        }

        else if(!obj.has("contact")) {
            return;
        }
        handleContactStatus(obj);
    }

    /**
     * Expects payload.contact to be an object with the string fields contact (the user id) and
     * status; a missing field throws JSONException to the caller. The status is stored through
     * ROKApplication, then broadcast.
     */
    public final void handleContactStatus(JSONObject obj) throws JSONException {
        JSONObject msg = obj.getJSONObject("contact");
        String userId = msg.getString("contact");
        String status = msg.getString("status");
        ROKApplication.instance.updateInviteStatus(getApplicationContext(),userId,status);

        // broadcast the invite receipt locally
        Intent intent = new Intent("EventActionInviteReceipt");

        intent.putExtra("ExtraReceiptUserId", userId);
        intent.putExtra("ExtraReceiptStatus", status);
        // LocalBroadcastManager delivers only inside this process, to receivers registered for the
        // EventActionInviteReceipt action.
        LocalBroadcastManager.getInstance(ROKApplication.instance).sendBroadcast(intent);

    }

    /**
     * Posts a chat notification with a tap intent and an inline Reply action, then plays the
     * chosen tone once more directly. channel_type "Peer" marks a one-to-one chat and any other
     * value a group. channel_type must be non-null, because equals is called on it.
     */
    public final void showMessageNotification(String title, String channel_type, String messagedata, String channelname) {
        Uri uri = ContactsTable.contactsUri;
        String name = ContactNames.getContactName(this, title);
        Log.i(TAG, "showMessageNotification from  name " + title);
        Log.i(TAG, "showMessageNotification from  messagedata " + messagedata);
        Log.i(TAG, "showMessageNotification from  channel_type " + channel_type);
        Log.i(TAG, "showMessageNotification from  channel_id " + channelname);
        // Each message overwrites the stored channel, sender and type, and apply writes them
        // asynchronously.
        SharedPreferences sharedPreferences = getSharedPreferences("Notification_parameter", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();;
        editor.putString("channel_id_", channelname);
        editor.putString("callerId", title);
        editor.putString("channel_type", channel_type);
        editor.apply();
        Bitmap roktiphoto = BitmapFactory.decodeResource(getResources(), R.drawable.notification_logo);
        StringBuffer tickerText = new StringBuffer();

        // For a message "hi" the text becomes "Incoming message received \nMessage: hi".
        tickerText.append("Incoming message received");

        tickerText.append(" \nMessage: " + messagedata);

        String message = tickerText.toString();
        Boolean message1 = message.contains("@$$e$");

        String comment = "";

        if(message1) {
            int i = 0;
            int e = 0;

            // replace each "@$$e$" marker with "added " and skip past it
            for (i = 0; i <= message.length() - 5; i = e + 1) {
                String second = message.substring(i, i + 1);
                String terminator = "@$$e$";
                e = i + 5;
                String str = message.substring(i, e);
                if (str.equals(terminator)) {
                    second = "added ";
                } else {
                    e = i;
                }
                comment += second;
            }

            String printcomment = message.substring(Math.min(e + 1, message.length()), message.length());



        }

        // The tap opens NotificationLoadingActivity with the channel id, the sender id and the
        // chat mode as extras.
        NotificationManager mNotifyMgr  = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, NotificationLoadingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("target_userName", channelname);
        intent.putExtra("targetID", title);
        intent.putExtra("chatMode", channel_type);

        SharedPreferences preferences = getSharedPreferences("notification_tune", Context.MODE_PRIVATE);
        String ringtoneuri = preferences.getString(getString(R.string.set_key_message_notification_tone), Settings.System.DEFAULT_NOTIFICATION_URI.toString());

        // Peer chats use the message-tone key and every other type the group-tone key. Both
        // default to the system notification sound.
        if(!channel_type.equals("Peer")) {
            ringtoneuri  = preferences.getString(getString(R.string.set_key_group_notification_tone), Settings.System.DEFAULT_NOTIFICATION_URI.toString());
        }

        Log.i(TAG,"set_key_message_notification_tone from " + ringtoneuri);


        Uri soundUri = Uri.parse(ringtoneuri);
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();
        // Once channel "Nimbus" exists, createNotificationChannel only updates its name and
        // description. Sound, vibration and importance set here apply only when the channel is
        // first created. The channel name is the app name.
        NotificationChannel notificationChannel = new NotificationChannel("Nimbus", getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setDescription("Incoming message received");
        notificationChannel.enableVibration(true);
        notificationChannel.setSound(soundUri, audioAttributes);
        mNotifyMgr.createNotificationChannel(notificationChannel);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "Nimbus");

        // setFlags replaces every flag added above, so only SINGLE_TOP and CLEAR_TOP remain on the
        // tap intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // One tap intent per sender, carrying the extras of that sender's latest message.
        PendingIntent pIntent = PendingIntent.getActivity(this, Objects.hashCode(title), intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // The message text is rendered as HTML in the title. setOnlyAlertOnce silences re-posts of
        // a notification still showing, but handleIntent cancels id 13371339 first, so each new
        // message alerts again.
        builder.setContentTitle(Html.fromHtml(messagedata))
                .setSmallIcon(R.drawable.notification_logo)
                .setContentText("Incoming message received")
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setOnlyAlertOnce(true)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_messages))
                .setContentIntent(pIntent);

        // The reply action: NotificationReceiver sends the typed reply to the sender or the group.
        Intent replyIntent = new Intent(this, NotificationReceiver.class);
        // peer is true only for channel_type "Peer", which lets the receiver tell a one-to-one
        // reply from a group reply.
        replyIntent.putExtra("peer", channel_type.equals("Peer"));
        replyIntent.putExtra("PeerID", title);
        replyIntent.putExtra("ChannelID", channelname);
        // Fixed request code 1252 with FLAG_UPDATE_CURRENT gives one reply PendingIntent shared by
        // all senders, its extras overwritten by the latest message. FLAG_MUTABLE lets the system
        // add the typed RemoteInput text to the intent.
        PendingIntent replyPending = PendingIntent.getBroadcast(this, 1252, replyIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // The typed text is stored under this RemoteInput key, and the receiver must read it with
        // the same key.
        builder.addAction(new NotificationCompat.Action.Builder(0, "Reply", replyPending)
                .addRemoteInput(new RemoteInput.Builder("DalnoVanNotificationReply").build()).build());

        // Posted directly under the shared id rather than through NotificationHelper, so a new
        // message replaces an invite or friend notification.
        mNotifyMgr.notify(13371339, builder.build());

        // The tone is resolved the same way a second time and played through Ringtone, in addition
        // to any sound the channel plays. A failure here is printed and the posted notification
        // stays.
        try {
            SharedPreferences preferences1 = getSharedPreferences("notification_tune", Context.MODE_PRIVATE);
            String ringtoneuri1 = preferences1.getString(getString(R.string.set_key_message_notification_tone), Settings.System.DEFAULT_NOTIFICATION_URI.toString());
            if (!channel_type.equals("Peer")) {
                ringtoneuri1 = preferences1.getString(getString(R.string.set_key_group_notification_tone), Settings.System.DEFAULT_NOTIFICATION_URI.toString());
            }
            Uri sound = Uri.parse(ringtoneuri1);

            // getRingtone can yield no ringtone for an unusable URI; the exception from play is
            // then caught below.
            Ringtone ringtone = RingtoneManager.getRingtone(this.getApplicationContext(), sound);
            ringtone.play();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Ignores invites sent by the current user. In the foreground it marks the pending invite on
     * MainActivity's static instance and brings that activity forward. In the background it marks
     * the contact pending and posts a notification that opens SplashActivity with the invite
     * extras.
     */
    public final void showInviteNotification(Bundle inviteObject, String message) {

        String fromId = inviteObject.getString("sender");
        // A missing sender extra throws here, and handleIntent catches it.
        if( !fromId.equals(ROKApplication.instance.getUserID()))
        {

            Log.i(TAG, "showInviteNotification inviteObject = " + inviteObject);
            Uri uri = ContactsTable.contactsUri;
            String name = ContactNames.getContactName(this, fromId);
            // Foreground is judged by the application's own flag here, not by isAppInBackground as
            // for calls. This branch needs a live MainActivity.instance.
            if (!ROKApplication.instance.isInBackground())
            {
                // The fields are set before the activity is started, so they are in place when it
                // comes forward.
                MainActivity.instance.pendingInvite = true;
                MainActivity.instance.callerId = fromId;
                MainActivity.instance.callerName = name;
                Intent intent1 = new Intent(getApplicationContext(), MainActivity.class);
                // NEW_TASK is required when an activity is started from a service context.
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP );
                startActivity(intent1);

            } else {
                ROKApplication.instance.updateInviteStatus(getApplicationContext(),fromId,"pending");
                Log.i(TAG, "showInviteNotification from " + fromId);
                Bitmap roktiphoto = BitmapFactory.decodeResource(getResources(), R.drawable.notification_logo);
                // Nothing is appended to tickerText, so the ticker, content text and big text
                // below are all empty strings. The visible title is message.
                StringBuffer tickerText = new StringBuffer();

                if (message == null)
                    message = getString(R.string.notification_new_friend);

                String message1 = tickerText.toString();
                Log.i(TAG, "showInviteNotification tickerText " + message1);

                // FLAG_IMMUTABLE is added on API 31 and later, where every PendingIntent must
                // declare its mutability. CANCEL_CURRENT drops any earlier matching PendingIntent
                // so that the new extras take effect.
                int flags = android.os.Build.VERSION.SDK_INT >= 31 ?
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT
                        : PendingIntent.FLAG_CANCEL_CURRENT;

                Intent intent = new Intent(getApplicationContext(), SplashActivity.class);

                // These extras carry an invite marker and the caller's id and name to
                // SplashActivity.
                intent.putExtra("ExtraFcmType", "RokFcmInvite");
                intent.putExtra("ExtraCallerId", fromId);
                intent.putExtra("ExtraCallerName", name);

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);

                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, flags);
                NotificationCompat.BigTextStyle expandedStyle = new NotificationCompat.BigTextStyle();
                String msg = tickerText.toString();
                Log.i(TAG, "showInviteNotification message " + msg);
                expandedStyle.setBigContentTitle(this.getString(R.string.app_name));
                expandedStyle.bigText(msg);
                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("notification_tune", Context.MODE_PRIVATE);
                String soundUriString = sharedPreferences.getString(getString(R.string.set_key_message_notification_tone), Settings.System.DEFAULT_NOTIFICATION_URI.toString());
                Uri soundUri = Uri.parse(soundUriString);

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "Nimbus")
                        .setSmallIcon(com.dalnovan.project502.android.R.drawable.notification_logo)
                        .setAutoCancel(true)
                        .setContentTitle(message)
                        .setContentText(msg)
                        .setChannelId(channelId)
                        .setSound(soundUri)
                        .setSubText(getString(R.string.app_name))
                        .setLargeIcon(roktiphoto)
                        .setTicker(message1)
                        .setStyle(expandedStyle)
                        .setContentIntent(pendingIntent);

                Notification notification = notificationBuilder.build();

                // Shares id 13371339 with the message and friend notifications, so only one of
                // them is visible at a time.
                NotificationHelper.showNotification(getApplicationContext(), 13371339, notification);
            }
        }
    }


    /**
     * Returns true unless a running process at IMPORTANCE_FOREGROUND lists this app's package in
     * its pkgList. Lower importances such as visible or foreground service therefore count as
     * background.
     */
    public static boolean isAppInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        isInBackground = false;
                    }
                }
            }
        }

        return isInBackground;
    }

    /**
     * A refreshed registration token is only logged here.
     */
    @Override
    public final void onNewToken(String token) {
        Log.i(TAG, "onNewToken "+token);
    }
}
