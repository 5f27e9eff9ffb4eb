/*
 * Handles the outcome of sending a channel message. Both outcomes call the activity's
 * push-notification sender with the channel name and the last message JSON. On failure it also
 * shows the error code on the UI thread, and on success it first resets assetPosition to 0.
 */
package app.chat.handlers;

import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

public final class ChannelSendCallback
implements ResultCallback {
    public final DalnoVanChannelMessageActivity activity;

    public ChannelSendCallback(DalnoVanChannelMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(ErrorInfo errorInfo) {
        DalnoVanChannelMessageActivity dalnoVanChannelMessageActivity = this.activity;
        int n = DalnoVanChannelMessageActivity.NO_ID;
        DalnoVanChannelMessageActivity.sendPushNotification(dalnoVanChannelMessageActivity, dalnoVanChannelMessageActivity, dalnoVanChannelMessageActivity.channelName, dalnoVanChannelMessageActivity.lastMessageJson);
        // The code is read here so that the UI-thread lambda captures a plain int rather than
        // errorInfo.
        int errorCode = errorInfo.getErrorCode();
        this.activity.runOnUiThread(() -> this.activity.showSendError(errorCode));
    }

    @Override
    public void onSuccess(Object object) {
        DalnoVanChannelMessageActivity dalnoVanChannelMessageActivity = this.activity;
        // assetPosition is cleared only after a successful send; a failed send leaves it
        // unchanged.
        dalnoVanChannelMessageActivity.assetPosition = 0;
        DalnoVanChannelMessageActivity.sendPushNotification(dalnoVanChannelMessageActivity, dalnoVanChannelMessageActivity, dalnoVanChannelMessageActivity.channelName, dalnoVanChannelMessageActivity.lastMessageJson);
    }
}
