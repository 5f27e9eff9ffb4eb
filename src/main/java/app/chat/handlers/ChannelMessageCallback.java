/*
 * Receives an RTM result as a String, writes it to the shared ChatMessage's mediaPath, and only
 * then posts ChatTask mode 4. ChatTask gets this callback, so it can reach the message with the
 * path already set.
 */
package app.chat.handlers;

import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

import app.task.ChatTask;

import app.model.ChatMessage;

/**
 * Stores the returned string on the message and posts a UI update; hides the progress dialog on failure.
 */
public final class ChannelMessageCallback implements ResultCallback {

    public final DalnoVanChannelMessageActivity activity;
    public final ChatMessage message;

    public ChannelMessageCallback(DalnoVanChannelMessageActivity activity, ChatMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onSuccess(Object o) {
        // A result that is not a String throws ClassCastException here.
        String avatarUrl = (String) o;

        message.mediaPath = avatarUrl;
        activity.runOnUiThread(new ChatTask(this, avatarUrl, 4));
    }

    @Override
    public void onFailure(ErrorInfo errorInfo) {
        // Failure leaves mediaPath untouched and does nothing beyond hiding the dialog.
        activity.runOnUiThread(() -> {
            activity.progressDialog.hide();
        });
    }
}
