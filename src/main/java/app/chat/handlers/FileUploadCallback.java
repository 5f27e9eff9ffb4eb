/*
 * Completes sending a file after the RTM SDK has created a file message for it. On success it sets
 * the name and caption, and adds a video thumbnail for names containing video or gif. It then
 * passes the message with a newly generated file name to ResultDispatchTask on the main thread,
 * which saves, shows and sends it. On failure it only hides the progress UI.
 */
package app.chat.handlers;

import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;

import app.media.MediaCache;
import app.media.RtmFileDownloader;

import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmFileMessage;

public final class FileUploadCallback implements ResultCallback {

    public final DalnoVanChannelMessageActivity activity;
    public final String fileName;
    public final String text;
    public final String filePath;

    public FileUploadCallback(DalnoVanChannelMessageActivity activity, String fileName, String text, String filePath) {
        this.activity = activity;
        this.fileName = fileName;
        this.text = text;
        this.filePath = filePath;
    }

    @Override
    public final void onSuccess(final Object o) {
        final RtmFileMessage rtmFileMessage = (RtmFileMessage) o;
        // A new local file name is generated for each upload and travels with the message to
        // ResultDispatchTask.
        final String generateFileName = RtmFileDownloader.generateFileName();
        rtmFileMessage.setFileName(fileName);
        rtmFileMessage.setText(this.text);
        // The type comes from substrings of the file name, so "my_video.mp4" counts as video and
        // "gif_x.png" counts as gif; both get a thumbnail.
        if (this.fileName.contains("video") || this.fileName.contains("gif")) {
            if (this.fileName.contains("video")) {
                activity.deleteAudioFile(this.activity.filePath);
            }
            // createVideoThumbnail at MINI_KIND builds the preview image from the local file, and
            // MediaCache.toJpegBytes turns it into the thumbnail bytes.
            rtmFileMessage.setThumbnail(MediaCache.toJpegBytes(ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND)));
        }
        activity.runOnUiThread(new ResultDispatchTask(this, rtmFileMessage, generateFileName));
        // The recording is deleted once uploaded, not while the upload still reads it.
        activity.deleteAudioFile(filePath);
    }

    @Override
    public final void onFailure(ErrorInfo errorInfo) {
        // Failure closes the progress dialog and hides the upload bar on the main thread; the
        // message is not retried and the local file is not deleted.
        activity.runOnUiThread(() -> {
            activity.progressDialog.dismiss();
            activity.uploadProgress.setVisibility(View.GONE);
        });
    }
}
