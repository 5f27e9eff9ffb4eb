/*
 * Handles the reply action of a chat notification. It reads the typed text from the remote-input
 * results and posts a notification titled with it. If the text is non-empty, it builds an RTM
 * message on a background thread. The intent's "peer" extra picks the one-to-one or the group
 * path, and each path wraps the reply in that chat's JSON and stores it. The group path also joins
 * the channel and sends the message there. Both paths then pass the same message to sendToPeer,
 * which sends it straight to the "PeerID" extra.
 */
package com.dalnovan.project502.android.notifications;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;

import com.dalnovan.project502.android.Application.ROKApplication;

import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.SendMessageOptions;

import java.nio.charset.StandardCharsets;

import app.media.ChatMessageHelper;
import app.media.RtmFileDownloader;
import app.notifications.ChatMessageSaveCallback;
import app.notifications.ErrorLoggingCallback;
import app.rtm.RtmClientManager;
import app.mimevik.RtmMessageSaver;
import utils.BitmapUtils;

/**
 * Manages receiving notifications from the notification bar.
 * Handles user-initiated actions, such as replying.
 */
public class NotificationReceiver extends BroadcastReceiver {

  @Override
  public final void onReceive(Context context, Intent intent) {
    // Null when the intent carries no remote-input results, for example a plain tap on the
    // notification, and then nothing at all happens.
    Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
    if (remoteInput != null) {
      // The key has to match the one the reply action's RemoteInput was built with, or this
      // returns null.
      CharSequence quickReplyResult = remoteInput.getCharSequence("DalnoVanNotificationReply");
      NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "DalnoVan");

      notificationBuilder.setSmallIcon(android.R.drawable.ic_menu_info_details);
      notificationBuilder.setContentTitle(quickReplyResult);
     
      NotificationManager notificationManager =
              (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

          // Because the id is fixed, each new reply replaces the notification posted for the
          // previous one instead of adding another.
          notificationManager.notify(23371300, notificationBuilder.build());

      // An empty reply is still shown as a notification but is neither sent nor stored.
      if (!quickReplyResult.equals("")) {
        RtmMessage message = RtmClientManager.getInstance().getRtmClient().createMessage();
        message.setText(String.valueOf(quickReplyResult));
        // The same id goes into the sent JSON and into the stored row, which ties the two
        // together.
        String messageId = RtmFileDownloader.generateFileName();
        // Off the main thread, as a group's stored name, members and owner are read for its JSON.
        AsyncTask.execute(() -> {
          // A missing "peer" extra defaults to true, so an intent without it takes the one-to-one
          // path.
          if (intent.getBooleanExtra("peer", true)) {
            Log.d("mPeerId",intent.getStringExtra("PeerID"));
            // Sent and stored as the chat screen sends a text: its JSON, with the reply as the one
            // component.
            message.setRawMessage(ChatMessageHelper.buildPeerTextJson(String.valueOf(quickReplyResult), intent.getStringExtra("PeerID"), intent.getStringExtra("PeerID"), messageId).getBytes(StandardCharsets.UTF_8));
            RtmMessageSaver.savePeerMessage(
                    message,
                    intent.getStringExtra("PeerID"),
                    intent.getStringExtra("PeerID"),
                    true,
                    messageId,
                    String.valueOf(quickReplyResult)
            );
          } else {
            // Sent and stored as the group chat screen sends a text: the group's JSON, with the
            // reply as the one component.
            message.setRawMessage(ChatMessageHelper.buildGroupTextJson(String.valueOf(quickReplyResult), intent.getStringExtra("ChannelID"), intent.getStringExtra("PeerID"), messageId).getBytes(StandardCharsets.UTF_8));
            // The group copy is stored under the current user's id and the channel id, whereas the
            // peer copy uses the PeerID extra for both.
            RtmMessageSaver.saveGroupMessage(
                    message,
                    ROKApplication.instance.getUserID(),
                    intent.getStringExtra("ChannelID"),
                    true,
                    messageId,
                    String.valueOf(quickReplyResult));

            String mChatId = intent.getStringExtra("ChannelID");
            String mPeerId = intent.getStringExtra("PeerID");
            BitmapUtils operation = new BitmapUtils();
            // A new channel object is made for every group reply, with the BitmapUtils instance
            // passed as its listener argument.
            RtmChannel rtmChannel = RtmClientManager.getInstance().getRtmClient()
                    .createChannel(mChatId, operation);

            rtmChannel.join(new ChatMessageSaveCallback(
                    this,
                    rtmChannel,
                    message,
                    mChatId
            ));
            rtmChannel.sendMessage(message, new ErrorLoggingCallback());

          }
          // This runs after both branches, so a group reply is also sent one-to-one to the PeerID
          // extra, reusing the message object already sent to the channel.
          sendToPeer(message,intent.getStringExtra("PeerID"));
        });
      }

    }
  }
  /**
   * Uses the shared client and the manager's shared message options, and hands the outcome to a
   * PeerSendCallback.
   */
  public final void sendToPeer(RtmMessage mMessage, String peerId) {
            /**
             * send instant message to peer.
             */
    RtmClient client = RtmClientManager.getInstance().getRtmClient();
    SendMessageOptions messageOptions = RtmClientManager.getInstance().messageOptions;

          PeerSendCallback localInviteCallback = new PeerSendCallback();

          client.sendMessageToPeer(peerId, mMessage, messageOptions, localInviteCallback);
        }

}
