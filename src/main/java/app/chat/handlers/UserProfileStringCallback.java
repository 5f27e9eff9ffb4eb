/*
 * Receives a media URL for the profile screen and stores it in the item's mediaPath. Then, on the
 * UI thread, it closes the loading dialog, opens the gif dialog and has Glide load the URL into
 * messageImage.
 */
package app.chat.handlers;

import com.dalnovan.project502.android.chat.UserProfileActivity;

import app.model.ChatMessage;
import com.bumptech.glide.Glide;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

public final class UserProfileStringCallback implements ResultCallback {
    public final UserProfileActivity activity;
    public final ChatMessage mediaItem;

    public UserProfileStringCallback(UserProfileActivity activity, ChatMessage mediaItem) {
        this.activity = activity;
        this.mediaItem = mediaItem;
    }

    @Override
    public final void onSuccess(Object result) {
        String value = (String) result;
        this.mediaItem.mediaPath = value;
        activity.runOnUiThread(() -> {
            activity.loadingDialog.dismiss();
            activity.showGifDialog();
            Glide.with(activity).load(value).into(activity.messageImage);
        });
    }

    /**
     * On failure nothing runs, so the loading dialog stays open and mediaPath is unchanged.
     */
    @Override
    public final void onFailure(ErrorInfo errorInfo) { }
}
