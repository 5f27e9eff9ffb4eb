/*
 * Ignores successful sends; on failure, it posts a SendFailureTask carrying the error code and the
 * constant 2 to the message screen's UI thread.
 */
package app.chat.handlers;

import com.dalnovan.project502.android.chat.MessageActivity;

import app.tasks.SendFailureTask;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

public final class MessageSendCallback implements ResultCallback {
    public final MessageActivity activity;

    public MessageSendCallback(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object obj) {
        Void unused = (Void) obj;
    }

    @Override
    public final void onFailure(ErrorInfo info) {
        int errorCode = info.getErrorCode();
        activity.runOnUiThread(new SendFailureTask(this, errorCode, 2));

    }

}
