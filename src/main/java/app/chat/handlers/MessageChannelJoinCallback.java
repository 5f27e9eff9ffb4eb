/*
 * Handles joining an RTM channel on the plain message screen. Success logs and requests the
 * channel members, whose list ChannelMembersCallback passes to the UI; failure logs and shows the
 * join-failed toast on the UI thread.
 */
package app.chat.handlers;

import android.util.Log;

import com.dalnovan.project502.android.chat.MessageActivity;

import android.widget.Toast;

import com.dalnovan.project502.android.R;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

public final class MessageChannelJoinCallback implements ResultCallback {
    public final MessageActivity activity;

    public MessageChannelJoinCallback(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object obj) {
        Void unused = (Void) obj;
        Log.i("DalnoVan:MessageActivity", "join channel success");
        activity.rtmChannel.getMembers(new ChannelMembersCallback(activity));
    }

    @Override
    public final void onFailure(ErrorInfo info) {
        Log.e("DalnoVan:MessageActivity", "join channel failed");
        activity.runOnUiThread(() -> Toast.makeText(activity, activity.getString(R.string.join_channel_failed), Toast.LENGTH_SHORT).show());
    }
}
