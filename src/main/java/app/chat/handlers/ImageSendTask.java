/*
 * Finishes sending an image for ImageSendCallback. A caption that is not empty is added to the
 * payload as its own text asset, then comes the image asset with the RTM media id and file URL.
 * The activity then sends the message tagged "Image" and hides the upload bar and keyboard.
 */
package app.chat.handlers;

import android.view.View;

import io.agora.rtm.RtmFileMessage;

import java.util.Objects;

public final class ImageSendTask implements Runnable {

    public final ImageSendCallback sender;
    public final String text;
    public final RtmFileMessage rtmFileMessage;
    public final String fileURL;

    public ImageSendTask(ImageSendCallback sender, String text, RtmFileMessage rtmFileMessage, String str) {
        this.sender = sender;
        this.text = text;
        this.rtmFileMessage = rtmFileMessage;
        this.fileURL = str;
    }

    @Override
    public final void run() {
        ImageSendCallback sender = this.sender;
        String text = this.text;
        RtmFileMessage rtmFileMessage = this.rtmFileMessage;
        String fileMessage = this.fileURL;
		Objects.requireNonNull(sender);
		// An empty caption adds no text asset; a caption "hi" gives a text entry followed by an
		// image entry, and the image asset carries the caption either way.
		if (!text.equals("")) {
            sender.activity.addAssetToPayload(text, "", "", "text");
		}
        sender.activity.addAssetToPayload(text, rtmFileMessage.getMediaId(), fileMessage, "image");
        sender.activity.sendTextMessage(text, "Image");
		sender.activity.uploadProgress.setVisibility(View.GONE);
		sender.activity.hideKeyboard();
	}
}
