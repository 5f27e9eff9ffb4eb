/*
 * Tracks delivery of a forwarded file: on success it logs and leaves the forward screen by calling
 * onBackPressed on the UI thread, and on failure it posts an EmptyRunnable carrying the error
 * code.
 */
package app.chat.handlers;

import android.util.Log;

import com.dalnovan.project502.android.chat.ForwardActivity;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

public final class ForwardFileCallback implements ResultCallback {
    public final ForwardActivity activity;

    public ForwardFileCallback(ForwardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object obj) {
        Void unused = (Void) obj;
        Log.d("FileMessage", "Send Done");
        activity.runOnUiThread(() -> {
            activity.onBackPressed();
        });

    }

    @Override
    public final void onFailure(ErrorInfo info) {
        int status = info.getErrorCode();

        activity.runOnUiThread(new EmptyRunnable(status));
    }
}
