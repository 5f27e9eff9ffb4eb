/*
 * Reacts to a completed messaging operation. On success it sends the held message on the held
 * channel, then records the target as a channel in the local database unless a record with that
 * channel id already exists. The send's outcome goes only to LoggingResultCallback, and the record
 * is written without depending on it. On failure nothing is sent or stored.
 */
package app.notifications;

import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.notifications.NotificationReceiver;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmMessage;

import java.util.Calendar;
import java.util.Objects;

import app.messages.AppDatabase;
import app.messages.ChannelRecord;

public final class ChatMessageSaveCallback implements ResultCallback<Void> {

  public final NotificationReceiver receiver;
  public final RtmChannel channel;
  public final RtmMessage message;
  public final String targetId;

  public ChatMessageSaveCallback(NotificationReceiver root,
                                 RtmChannel channel,
                                 RtmMessage message,
                                 String targetId) {
    this.receiver = root;
    this.channel = channel;
    this.message = message;
    this.targetId = targetId;
  }

  @Override
  public void onSuccess(Void aVoid) {
    channel.sendMessage(message, new LoggingResultCallback());
    Objects.requireNonNull(receiver);
    ChannelRecord record = new ChannelRecord();
    // The one target id fills the channel, user and both name fields, while sender and admin come
    // from the signed-in user on the application instance.
    record.channelId = targetId;
    record.userId = targetId;
    record.name = targetId;
    record.senderUserId = ROKApplication.instance.getUserID();
    record.channelAdminId = ROKApplication.instance.getUserID();
    record.senderUserName = ROKApplication.instance.getUserName();
    record.date = Calendar.getInstance().getTime();
    record.profileType = 1;
    record.userName = targetId;
    // Only store the channel if it is not saved yet
    if (!AppDatabase.getInstance(ROKApplication.instance).database.userDao().existsByChannelId(targetId)) {
      AppDatabase.getInstance(ROKApplication.instance).database.userDao().insertUser(record);
    }
  }

  @Override public void onFailure(ErrorInfo errorInfo) {
  }
}
