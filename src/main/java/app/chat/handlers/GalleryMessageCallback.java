/*
 * Handles an RTM result for a gallery item. The returned String becomes the message's media path,
 * and the gallery opens it on the UI thread under the file message's own file name. Failures are
 * ignored, so nothing is opened or shown.
 */
package app.chat.handlers;

import com.dalnovan.project502.android.chat.Gallery;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmFileMessage;

import app.model.ChatMessage;

/**
 * Stores the returned string on the message and posts a UI update to the Gallery.
 */
public final class GalleryMessageCallback implements ResultCallback {

    public final Gallery gallery;
    public final ChatMessage message;

    public GalleryMessageCallback(Gallery gallery, ChatMessage message) {
        this.gallery = gallery;
        this.message = message;
    }

    @Override
    public void onSuccess(Object o) {
        String avatarUrl = (String) o;
        message.mediaPath = avatarUrl;
        // message.rtmMessage must be an RtmFileMessage, or this cast throws on the UI thread.
        gallery.runOnUiThread(() -> gallery.openFile(avatarUrl, ((RtmFileMessage) message.rtmMessage).getFileName()));
    }

    @Override
    public void onFailure(ErrorInfo errorInfo) { }
}
