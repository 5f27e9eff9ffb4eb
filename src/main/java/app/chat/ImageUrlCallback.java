/*
 * Receives the result of the media download started by ChannelMessageAdapter and saves it as the
 * message's mediaPath. It then posts a ChatUpdateTask for the same holder through the adapter's
 * Activity, so the view is changed on the UI thread. On failure nothing changes, and the row keeps
 * its loading placeholder.
 */
package app.chat;

import android.app.Activity;

import app.model.ChatMessage;
import app.task.ChatUpdateTask;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

/**
 * Stores the resolved media location on the message and refreshes the row on the UI thread.
 */

public final class ImageUrlCallback implements ResultCallback {

  public final ChannelMessageAdapter adapter;
  public final ChatMessage message;
  public final ChannelMessageAdapter.MessageViewHolder holder;

  public ImageUrlCallback(ChannelMessageAdapter adapter, ChatMessage message,
                                 ChannelMessageAdapter.MessageViewHolder holder) {
    this.adapter = adapter;
    this.message = message;
    this.holder = holder;
  }

  /*
   * Successful response.
   */

  @Override
  public void onSuccess(Object value) {
    // Any value that is not a String throws ClassCastException here.
    String httpUrl = (String) value;
    this.message.mediaPath = httpUrl;
    Activity act = (Activity) this.adapter.inflater.getContext();
    act.runOnUiThread(new ChatUpdateTask(this.holder, httpUrl, this.message, 4));
  }

  /*
   * Error/failure response; ignored.
   */

  @Override
  public void onFailure(ErrorInfo errorInfo) { }

}
