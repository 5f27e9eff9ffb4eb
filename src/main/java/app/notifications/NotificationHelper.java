/*
 * Posts and removes the app's call notifications. The call helpers all use one notification id, so
 * an ongoing-call notice, a missed-call notice and any cancel act on the same slot, and a later
 * post replaces an earlier one. showCallNotification builds a sticky notice and hands it to
 * showNotification, which first makes sure the shared channel exists. showMissedCallNotification
 * reads the latest caller from the database on a background task, then builds its own channel and
 * notice. Both channel setups read the message tone from the same preferences.
 */
package app.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;

import androidx.annotation.NonNull;

import androidx.core.app.NotificationCompat;

import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.agora.openvcall.ui.NewCallActivity;
import com.dalnovan.project502.android.main.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.contacts.ContactsTable;
import contacts.ContactNames;
import app.messages.AppDatabase;

public final class NotificationHelper {

  /**
   * Removes whatever notification was posted under this id; the id must match the one given to
   * notify.
   */
  public static void cancelNotification(final @NonNull Context context, final int id) {
    Log.d("Notifications", "cancelNotification");
    final NotificationManager mgr = context.getSystemService(NotificationManager.class);
    mgr.cancel(id);
  }

  /**
   * Recreates the shared channel before every post, so a notification built for that channel id
   * finds it existing.
   */
  public static void showNotification(final @NonNull Context context, final int id, final @NonNull Notification notification) {
    final NotificationManager mgr = context.getSystemService(NotificationManager.class);
    // This channel id is shared with showMissedCallNotification, which asks for high importance
    // and a custom sound. Android fixes importance and sound when an id is first created, so
    // both paths create it with high importance and the chosen tone.
    final NotificationChannel channel = new NotificationChannel("DalnoVan", "ChitChat", NotificationManager.IMPORTANCE_HIGH);
    channel.enableVibration(true);
    channel.setSound(Uri.parse(context.getSharedPreferences("notification_tune", 0)
                                 .getString(context.getString(R.string.set_key_message_notification_tone),
                                            Settings.System.DEFAULT_NOTIFICATION_URI.toString())),
                     new AudioAttributes.Builder()
                       .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                       .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                       .build());
    mgr.createNotificationChannel(channel);
    mgr.notify(id, notification);
  }

  /**
   * Cancels the shared call id, which also removes a missed-call notice, because both kinds are
   * posted under that id.
   */
  public static void removeCallNotification(@NonNull Context context) {
    Log.d("Notifications", "removeCallNotification");
    final List<String> currentNames = new ArrayList<>();
    final List<String> currentNumbers = new ArrayList<>();
    final List<String> currentIds = new ArrayList<>();
    final Notification notification = new Notification();
    notification.when = System.currentTimeMillis();
    notification.audioStreamType = -1;
    final List<String> people = new ArrayList<>();
    notification.flags &= ~Notification.FLAG_ONGOING_EVENT;
    cancelNotification(context, 23371302);
  }

  /**
   * Has the same effect as removeCallNotification: it cancels the shared call id and logs the same
   * message.
   */
  public static void clearCallNotification(final @NonNull Context context) {
    Log.d("Notifications", "removeCallNotification");
    final List<String> currentNames = new ArrayList<>();
    final List<String> currentNumbers = new ArrayList<>();
    final List<String> currentIds = new ArrayList<>();
    final Notification notification = new Notification();
    notification.when = System.currentTimeMillis();
    notification.audioStreamType = -1;
    final List<String> people = new ArrayList<>();
    notification.flags &= ~Notification.FLAG_ONGOING_EVENT;
    cancelNotification(context, 23371302);
  }

  /**
   * Shows the ongoing-call notice for the fixed target "Team". When the contact lookup returns a
   * name, that name replaces the id in both title and ticker; with no contact, the ticker ends
   * "with Team".
   */
  public static void showCallNotification(final @NonNull Context context) {
    final String targetId = "Team";
    final ROKApplication app = ROKApplication.instance;
    final Uri contactsUri = ContactsTable.contactsUri;
    String temp = ContactNames.getContactName(app, targetId);
    Log.i("Notifications", "showCallNotification from " + targetId + " name" + " " +
      targetId);
    final StringBuilder tickerText = new StringBuilder(
      "DalnoVan Chit Chat call in progress with ");
    String message;
    if (temp == null) {
      tickerText.append(targetId);
      message = context.getString(R.string.notification_chitchat_call, targetId);
    } else {
      tickerText.append(temp);
      message = context.getString(R.string.notification_chitchat_call, temp);
    }
    Log.i("Notifications", "showCallNotification tickerText " + tickerText
      .toString());
    final Intent notificationIntent = new Intent(context,
                                                 NewCallActivity.class);
    // REORDER_TO_FRONT brings a running call screen forward instead of starting another one.
    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    final PendingIntent contentIntent = PendingIntent
      .getActivity(context, 0, notificationIntent, PendingIntent.FLAG_MUTABLE);
    final NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
    final String notificationMessage = tickerText.toString();
    Log.i("Notifications", "showCallNotification message " + notificationMessage);
    bigTextStyle.setBigContentTitle(context.getString(R.string.app_name));
    bigTextStyle.bigText(notificationMessage);
    final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "DalnoVan");
    builder.setSmallIcon(R.drawable.notification_logo);
    builder.setAutoCancel(true);
    builder.setOngoing(true);
    // This later call leaves auto-cancel off, so tapping opens the call screen without dismissing
    // the notice.
    builder.setAutoCancel(false);
    builder.setContentTitle(message);
    builder.setContentText(notificationMessage);
    builder.setShowWhen(true);
    builder.setSubText(context.getString(R.string.app_name));
    builder.setTicker(tickerText.toString());
    builder.setStyle(bigTextStyle);
    builder.setContentIntent(contentIntent);
    final Notification notification = builder.build();
    // NO_CLEAR and ONGOING_EVENT keep the notice from being swiped or cleared, and INSISTENT
    // repeats its sound until the notice is cancelled or the shade is opened; it stays until
    // cancelNotification runs on this id, as removeCallNotification does.
    notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_INSISTENT
      | Notification.FLAG_ONGOING_EVENT;
    // The builder above targets the channel id that showNotification creates, so the channel
    // exists before notify runs.
    showNotification(context, 23371302, notification);
  }

  public static void showMissedCallNotification(@NonNull final Context context) {

    // A one-element array lets the anonymous Runnable write the caller id, since captured locals
    // must be effectively final.
    final String[] callerId = {""};
    // Everything below, including the database read, runs on AsyncTask's default serial executor,
    // so this method returns before the notice is posted.
    AsyncTask.execute(new Runnable() {
      @Override
      public void run() {
        // The latest draft channel is taken as the caller. If it is null, it logs as "null", gives
        // request code 0 below through Objects.hashCode and, with no contact name, yields the text
        // "Called by null".
        callerId[0] = AppDatabase.getInstance(context).database.notificationLogDao().getLatestDraftChannel();

        Log.
          d("missCalled", new StringBuilder("DalnoVan_missCalled: ")
            .append(String.valueOf(callerId[0])).toString());

        final ROKApplication app = ROKApplication.instance;
        final Uri contactsUri = ContactsTable.contactsUri;
        final String callerName = ContactNames.getContactName
          (app, callerId[0]);

        final StringBuffer notificationMessage = new StringBuffer()
          .append("Called by " +
                    (callerName != null ? callerName : callerId[0]));
        final NotificationManager mNotifyMgr = (NotificationManager) context
          .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intentToOpen = new Intent(context, MainActivity.class);
        intentToOpen.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intentToOpen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentToOpen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intentToOpen
          .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentToOpen
          .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intentToOpen.putExtra("targetID", callerId[0]);
        SharedPreferences sharedPreferences = context
          .getSharedPreferences("notification_tune",
                                0);
        // The tone comes from the "notification_tune" preferences, falling back to the system
        // default notification sound, and is parsed as a Uri.
        String tune = sharedPreferences.getString
          (context
             .getString(R.string
                          .set_key_message_notification_tone), Settings.System.DEFAULT_NOTIFICATION_URI.toString());
        // The same Uri serves both the channel sound and the builder sound below.
        final Uri TUNE_SOURCE = Uri.parse(tune);
        AudioAttributes audioAttributes = new AudioAttributes.
          Builder()
          .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
          .setUsage(AudioAttributes.USAGE_NOTIFICATION)
          .build();
        // Same channel id as showNotification, here named "Missed Call"; the description is the
        // caller text passed through Html.fromHtml, so markup characters in a name are parsed
        // rather than shown.
        final NotificationChannel
          mChannel = new NotificationChannel("DalnoVan", Html.fromHtml
          ("Missed Call").toString(),
                                           NotificationManager
                                             .IMPORTANCE_HIGH);
        mChannel.setDescription(Html.fromHtml(notificationMessage
                                                .
                                                  toString()).toString());
        mChannel.enableVibration(true);
        mChannel.setSound(TUNE_SOURCE, audioAttributes);
        mNotifyMgr.createNotificationChannel(mChannel);
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "DalnoVan");
        intentToOpen.
          setFlags(Intent
                     .FLAG_ACTIVITY_SINGLE_TOP | Intent
                     .FLAG_ACTIVITY_CLEAR_TOP);
        // One tap intent per caller, carrying that caller's id.
        PendingIntent notifyIntent = PendingIntent.getActivity
          (context, Objects.hashCode(callerId[0]), intentToOpen, PendingIntent
            .FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentTitle(Html.
                                fromHtml
                                  ("Missed Call"));
        notificationBuilder.setSmallIcon(
          R.drawable.notification_logo);
        notificationBuilder
          .setContentText(Html.fromHtml(notificationMessage.toString()));
        notificationBuilder.setDefaults(Color.WHITE);
        notificationBuilder.setAutoCancel(true);
        // On versions with notification channels, the channel's sound is the one that plays, not
        // this builder setting.
        notificationBuilder.setSound(TUNE_SOURCE);
        notificationBuilder.setShowWhen(true);
        // The large icon is decoded from resources again on every post.
        notificationBuilder.setLargeIcon(BitmapFactory
                                .decodeResource(context
                                                  .getResources()
                                    , R.drawable
                                    .incoming_call_missed_notification));
        notificationBuilder.setContentIntent(notifyIntent);
        final Notification notification = notificationBuilder.build();
        // Same id as showCallNotification, so this replaces a still-shown call notice in place.
        mNotifyMgr.notify(23371302, notification);
      }
    });
  }
}
