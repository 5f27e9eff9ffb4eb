/*
 * Receives a media URL from an RTM request, stores it in the chat item's mediaPath and hands it to
 * UiUpdateTask with the constant 3 on the gallery's UI thread.
 */
package app.chat.handlers;

import com.dalnovan.project502.android.chat.Gallery;

import app.fragment.violation.UiUpdateTask;
import app.model.ChatMessage;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

public final class AvatarUrlCallback implements ResultCallback {
    public final Gallery gallery;
    public final ChatMessage mediaItem;

    public AvatarUrlCallback(Gallery gallery, ChatMessage mediaItem) {
        this.gallery = gallery;
        this.mediaItem = mediaItem;
    }

    @Override
    public final void onSuccess(Object result) {
        String value = (String) result;
        this.mediaItem.mediaPath = value;
        this.gallery.runOnUiThread(new UiUpdateTask(this, value, 3));
    }

    /**
     * Failures are ignored: mediaPath keeps its previous value and no UI task runs.
     */
    @Override
    public final void onFailure(ErrorInfo errorInfo) { }
}
