/*
 * Reports the result of joining an RTM channel: success logs and asks the activity to refresh its
 * members, while failure logs and posts a runnable that does nothing.
 */
package app.chat.handlers;

import android.util.Log;

import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

public final class ChannelJoinCallback implements ResultCallback {
    public final DalnoVanChannelMessageActivity activity;

    public ChannelJoinCallback(DalnoVanChannelMessageActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onSuccess(Object obj) {
        Void unused = (Void) obj;
        Log.i("DalnoVan:ChannelMessage", "join channel success");
        // Called on whichever thread delivers the callback; unlike the failure path, it is not
        // posted through runOnUiThread.
        activity.refreshMembers();

    }


    @Override
    public final void onFailure(ErrorInfo errorInfo) {
        Log.e("DalnoVan:ChannelMessage", "join channel failed");
        activity.runOnUiThread(NoOpRunnable.INSTANCE);
    }
}
