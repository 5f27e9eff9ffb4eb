/*
 * Result callback that ignores success and, on failure, shows the RTM error code through the
 * channel screen's showSendError. The code is taken out of errorInfo first, so the UI-thread
 * lambda captures only an int.
 */
package app.chat.handlers;

import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

public final class ErrorLoggingCallback implements ResultCallback {
    public final DalnoVanChannelMessageActivity activity;

    public ErrorLoggingCallback(DalnoVanChannelMessageActivity activity) {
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
