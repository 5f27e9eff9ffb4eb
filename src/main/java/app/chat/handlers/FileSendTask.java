/*
 * Finishes and sends a forwarded file message on the UI thread. It names the message, sets its
 * caption, adds a JPEG thumbnail for video or gif names, and sends it to the peer with a
 * ForwardFileCallback. It then saves the message locally through RtmMessageSaver and updates the
 * peer's entry in the background through FileSentLogger.
 */
package app.chat.handlers;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.chat.ForwardActivity;

import io.agora.rtm.RtmFileMessage;

import java.util.Calendar;
import java.util.Date;

import app.media.MediaCache;
import app.media.RtmFileDownloader;
import app.rtm.RtmClientManager;
import app.mimevik.RtmMessageSaver;

public final class FileSendTask implements Runnable {
    public final FileMessageCallback uploader;
    public final RtmFileMessage message;
    public final String fileName;
    public final String text;
    public final String videoPath;
    public final String peerId;
    public final String channelName;

    public FileSendTask(FileMessageCallback uploader, RtmFileMessage message,
                        String fileName, String text, String videoPath, String peerId,
                        String channelName) {
        this.uploader = uploader;
        this.message = message;
        this.fileName = fileName;
        this.text = text;
        this.videoPath = videoPath;
        this.peerId = peerId;
        this.channelName = channelName;
    }

    @Override
    public final void run() {
        FileMessageCallback uploader = this.uploader;
        RtmFileMessage fileMessage = this.message;
        String fileName = this.fileName;
        String caption = this.text;
        String videoPath = this.videoPath;
        String peerId = this.peerId;
        String channelName = this.channelName;

        Log.d("fileSent", "" + fileMessage.getMediaId());
        String name = RtmFileDownloader.generateFileName();
        fileMessage.setFileName(fileName);
        fileMessage.setText(caption);
        // The check is a substring match: a name such as "video_12.mp4" or "anim.gif" gets a
        // thumbnail, but "photo.jpg" does not. A null fileName throws here.
        if (fileName.indexOf("video") >= 0 || fileName.indexOf("gif") >= 0) {
            // The frame is taken from videoPath at MINI_KIND size before sending, because the
            // thumbnail has to be on the message when it goes out.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            byte[] bytes = MediaCache.toJpegBytes(bitmap);
            fileMessage.setThumbnail(bytes);
        }
        ForwardActivity activity = uploader.activity;
        Log.d("rtmFileMessage_File", fileMessage.getMediaId());
        String toUser = peerId;
        // Sending is asynchronous; ForwardFileCallback leaves the forward screen on success.
        RtmClientManager.getInstance().getRtmClient().sendMessageToPeer(toUser, fileMessage,
                RtmClientManager.getInstance().messageOptions, new ForwardFileCallback(activity));
        String str = ROKApplication.instance.getUserID();
        Date thisTime = Calendar.getInstance().getTime();
        String toUID = ROKApplication.instance.getUserID();
        String fromUID = ROKApplication.instance.getUserID();
        // Saved right after the send call, without waiting for its result, so the local copy
        // exists whatever the delivery outcome.
        RtmMessageSaver.saveFileMessage(fileMessage, ROKApplication.instance.getUserName(), ROKApplication.instance.getUserID(), channelName, peerId, name);
        // Runs on AsyncTask's background executor, which keeps this database write off the UI
        // thread.
        AsyncTask.execute(new FileSentLogger(peerId));
    }
}
