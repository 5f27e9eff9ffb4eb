/*
 * Receives a media URL, stores it in the item's mediaPath, and posts a ChatDispatchTask with the
 * URL, the item and the constant 4 to the profile screen's UI thread; failures are ignored.
 */
package app.chat.handlers;

import com.dalnovan.project502.android.chat.UserProfileActivity;

import app.model.ChatMessage;
import app.task.ChatDispatchTask;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

public final class UserProfileNameCallback implements ResultCallback {
    public final UserProfileActivity activity;
    public final ChatMessage mediaItem;

    public UserProfileNameCallback(UserProfileActivity activity, ChatMessage mediaItem) {
        this.activity = activity;
        this.mediaItem = mediaItem;
    }

    @Override
    public final void onSuccess(Object result) {
        String value = (String) result;
        mediaItem.mediaPath = value;
        activity.runOnUiThread(new ChatDispatchTask(this, value, mediaItem, 4));
    }

    @Override
    public final void onFailure(ErrorInfo errorInfo) { }
}
