/*
 * Receives the string result of an RTM request for a chat message, stores it as the message's
 * mediaPath and hands it to a UiTask on the main thread; failures are ignored.
 */
package app.chat.handlers;

import app.model.ChatMessage;
import app.tasks.UiTask;

import com.dalnovan.project502.android.chat.MessageActivity;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

public final class ChannelTextCallback implements ResultCallback {

	public final MessageActivity activity;
	public final ChatMessage message;

	public ChannelTextCallback(MessageActivity activity, ChatMessage message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public final void onSuccess(final Object o) {
		// The result is cast to String, so any other result type throws ClassCastException here.
		final String message = (String) o;
		this.message.mediaPath = message;
		activity.runOnUiThread(new UiTask(this, message, 7));
	}

	@Override
	public final void onFailure(ErrorInfo errorInfo) {
	}
}
