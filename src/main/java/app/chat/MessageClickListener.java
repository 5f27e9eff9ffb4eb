/*
 * Forwards a tap on a chat row to the adapter's clickListener with that row's message, and does
 * nothing when no listener is set.
 */
package app.chat;

import android.view.View;

import app.model.ChatMessage;

public final class MessageClickListener implements View.OnClickListener {

  public final ChannelMessageAdapter adapter;
  public final ChatMessage message;

  public MessageClickListener(ChannelMessageAdapter adapter, ChatMessage message) {
    this.adapter = adapter;
    this.message = message;
  }

  @Override
  public void onClick(View v) {
    if(this.adapter.clickListener!=null)
      this.adapter.clickListener.onMessageClick(this.message);
  }

}
