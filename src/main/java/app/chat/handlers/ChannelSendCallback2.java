/*
 * Watches the result of sending a channel message: success is ignored, and a failure's error code
 * goes to SendFailedNotifier on the UI thread, which reacts only to codes 1 and 2.
 */
package app.chat.handlers;

import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

public final class ChannelSendCallback2 implements ResultCallback {
    public final DalnoVanChannelMessageActivity activity;

    public ChannelSendCallback2(DalnoVanChannelMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object obj) {
        Void unused = (Void) obj;
    }


    @Override
    public final void onFailure(ErrorInfo info) {
        int errorCode = info.getErrorCode();
        activity.runOnUiThread(new SendFailedNotifier(this, errorCode));
    }
}
