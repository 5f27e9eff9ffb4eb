/*
 * Result callback that, on success, stores the returned string as the chat item's mediaPath. It
 * then posts a ResultDispatchTask with that path and the item to the UI thread. Failure is
 * ignored, leaving mediaPath unchanged.
 */
package app.chat.handlers;

import com.dalnovan.project502.android.chat.MessageActivity;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

import app.model.ChatMessage;

public final class StringResultCallback
implements ResultCallback {
    public final MessageActivity activity;
    private final ChatMessage item;

    public StringResultCallback(MessageActivity activity, ChatMessage item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onFailure(ErrorInfo errorInfo) {
    }

    @Override
    public void onSuccess(Object object) {
        String string2 = (String)object;
        ChatMessage chatMessage = this.item;
        // The path is set before posting, so the UI task already finds it on the item.
        chatMessage.mediaPath = string2;
        this.activity.runOnUiThread(new ResultDispatchTask(this, string2, chatMessage));
    }
}
