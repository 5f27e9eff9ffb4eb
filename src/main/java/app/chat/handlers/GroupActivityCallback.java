package app.chat.handlers;

import com.dalnovan.project502.android.chat.GroupMessageActivity;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

/**
 * Callback bound to the group activity; both results are ignored.
 */
public final class GroupActivityCallback implements ResultCallback<Void> {

    /**
     * activity is never read here; success and failure both do nothing.
     */
    public GroupMessageActivity activity;

    @Override
    public void onSuccess(Void t) {
    }

    @Override
    public void onFailure(ErrorInfo e) {
    }
}
