/*
 * Receives the channel member list from an RTM query and posts ChatDispatchTask mode 3 to the UI
 * thread, passing the list and the shared flags array. Failures only log the error code. The flags
 * array is shared by reference, so when SaveMembersRunnable later sets flags[0] to false, every
 * holder of the array sees it.
 */
package app.chat.handlers;

import android.util.Log;

import app.task.ChatDispatchTask;

import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

import java.util.List;

/**
 * Callback for retrieving the group members.
 */
public final class MembersResultCallback implements ResultCallback {

    public final DalnoVanChannelMessageActivity activity;
    public final boolean[] flags;

    public MembersResultCallback(DalnoVanChannelMessageActivity activity, boolean[] flags) {
        this.activity = activity;
        this.flags = flags;
    }

    @Override
    public void onSuccess(Object o) {
        // The list is raw; SaveMembersRunnable casts each element to RtmChannelMember.
        List members = (List) o;
        activity.runOnUiThread(new ChatDispatchTask(this, members, flags, 3));
    }

    @Override
    public void onFailure(ErrorInfo errorInfo) {
        Log.e("DalnoVan:ChannelMessage", "failed to get channel members, err: " + errorInfo.getErrorCode());
    }
}
