/*
 * Result callback for the message screen that ignores success. On failure it reads the RTM error
 * code and shows it through showSendError on the UI thread.
 */
package app.chat.handlers;

import com.dalnovan.project502.android.chat.MessageActivity;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

public final class MessageErrorCallback implements ResultCallback {
    public final MessageActivity activity;

    public MessageErrorCallback(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(ErrorInfo errorInfo) {
        int n = errorInfo.getErrorCode();
        this.activity.runOnUiThread(() -> this.activity.showSendError(n));
    }

    @Override
    public void onSuccess(Object object) {
    }
}
