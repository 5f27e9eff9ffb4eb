/*
 * Receives the result of the download started for a tapped file message. On success it stores the
 * local path on the message and posts a kind-2 ChatDispatchTask. On failure it hides the
 * activity's progress dialog.
 */
package app.chat.handlers;

import app.model.ChatMessage;
import app.task.ChatDispatchTask;

import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

/**
 * A tapped file message is in the cache: the chat screen opens it.
 */
public final class ChannelMessageCallback2 implements ResultCallback {
    public final DalnoVanChannelMessageActivity activity;
    public final ChatMessage message;

    public ChannelMessageCallback2(DalnoVanChannelMessageActivity activity, ChatMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onSuccess(Object o) {
        // The download hands back the cached path as its result object, so the cast expects a
        // String.
        String path = (String) o;
        message.mediaPath = path;
        // Views may only be touched on the UI thread, so both outcomes go through runOnUiThread.
        activity.runOnUiThread(new ChatDispatchTask(this, path, message, 2));
    }

    @Override
    public void onFailure(ErrorInfo errorInfo) {
        activity.runOnUiThread(() -> {
            activity.progressDialog.hide();
        });
    }
}
