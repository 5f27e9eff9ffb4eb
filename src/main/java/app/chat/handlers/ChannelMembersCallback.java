/*
 * Receives the member list of a joined RTM channel, as requested by MessageChannelJoinCallback,
 * and passes it with the constant 8 to UiTask on the activity's UI thread; a failure is only
 * logged with its error code.
 */
package app.chat.handlers;

import android.util.Log;

import com.dalnovan.project502.android.chat.MessageActivity;

import app.tasks.UiTask;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

import java.util.List;

public final class ChannelMembersCallback implements ResultCallback {
    public final MessageActivity activity;

    public ChannelMembersCallback(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object obj) {
        List list = (List) obj;
        activity.runOnUiThread(new UiTask(this, list, 8));
    }

    @Override
    public final void onFailure(ErrorInfo info) {
        Log.e("DalnoVan:MessageActivity", "failed to get channel members, err: " + info.getErrorCode());
    }
}
