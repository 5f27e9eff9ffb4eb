/*
 * Ignores successful peer sends; on failure, it posts a mode-0 StatusUpdateRunnable with the error
 * code, which marks the peer Offline for codes 3 and 4.
 */
package app.chat.handlers;

import com.dalnovan.project502.android.chat.MessageActivity;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

public final class PeerSendCallback implements ResultCallback {
    public final MessageActivity activity;

    public PeerSendCallback(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object obj) {
        Void unused = (Void) obj;
    }

    @Override
    public final void onFailure(final ErrorInfo info) {
        final int status = info.getErrorCode();
        activity.runOnUiThread(new StatusUpdateRunnable(this, status, 0));
    }


}
