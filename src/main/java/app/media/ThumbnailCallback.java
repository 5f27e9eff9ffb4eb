/*
 * Adds a thumbnail to an image message before passing it on. On success, Glide decodes the local
 * file at path at one fifth of the message's size; the bytes from MediaCache.toJpegBytes and that
 * size are stored on the message, which then goes to the wrapped callback. Failures are forwarded
 * unchanged.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmImageMessage;

import java.util.concurrent.ExecutionException;

public final class ThumbnailCallback implements ResultCallback {

  public final Context context;
  public final String path;
  public final ResultCallback callback;

  public ThumbnailCallback(Context context, String path, ResultCallback callback) {
    this.context = context;
    this.path = path;
    this.callback = callback;
  }

  @Override
  public void onSuccess(Object responseInfo) {
    RtmImageMessage message = (RtmImageMessage) responseInfo;
    // Integer division, so 1080 by 1920 gives 216 by 384.
    int thumbnailWidth = message.getWidth() / 5;
    int thumbnailHeight = message.getHeight() / 5;
    String pathCopy = path;
    byte[] bytes;
    try {
      // get blocks until Glide finishes, and Glide rejects this call on the main thread.
      Bitmap bitmap = Glide.with(context).asBitmap().encodeQuality(10).load(pathCopy).submit(thumbnailWidth, thumbnailHeight).get();
      bytes = MediaCache.toJpegBytes(bitmap);
    } catch (ExecutionException | InterruptedException e) {
      e.printStackTrace();
      // On failure the thumbnail is null, but the size is still set and success is still reported.
      bytes = null;
    }
    message.setThumbnail(bytes);
    message.setThumbnailWidth(thumbnailWidth);
    message.setThumbnailHeight(thumbnailHeight);
    callback.onSuccess(message);
  }

  @Override
  public void onFailure(ErrorInfo errorInfo) {
    callback.onFailure(errorInfo);
  }
}
