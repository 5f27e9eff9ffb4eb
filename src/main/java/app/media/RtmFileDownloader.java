/*
 * Fetches RTM media into an app cache directory keyed by media id, and reuses a file that already
 * exists. Both download methods build the target path with getFileCachePath. They report the path
 * at once when the file is present; otherwise they call downloadMediaToFile and pass on the path
 * on success or the ErrorInfo on failure. resolveInside keeps each name inside its cache
 * directory.
 */
package app.media;

import android.content.Context;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmRequestId;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public final class RtmFileDownloader {

  public static void downloadFile(
      Context context,
      RtmClient rtmClient,
      RtmFileMessage fileMessage,
      ResultCallback<String> callback) {
    String path = getFileCachePath(context, fileMessage.getMediaId());
    File file = new File(path);
    // An existing file is reported synchronously, before this method returns, and its contents are
    // not checked.
    if (file.exists()) {
      callback.onSuccess(path);
    } else {
      String mediaId = fileMessage.getMediaId();
      // Each download gets a fresh request id.
      rtmClient.downloadMediaToFile(
          mediaId,
          path,
          new RtmRequestId(),
          new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
              callback.onSuccess(path);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
              callback.onFailure(errorInfo);
            }
          });
    }
  }

  public static void downloadMediaFile(
      Context context,
      RtmClient rtmClient,
      String mediaId,
      ResultCallback<String> callback) {
    String path = getFileCachePath(context, mediaId);
    File file = new File(path);
    if (file.exists()) {
      callback.onSuccess(path);
    } else {
      rtmClient.downloadMediaToFile(
          mediaId,
          path,
          new RtmRequestId(),
          new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
              callback.onSuccess(path);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
              callback.onFailure(errorInfo);
            }
          });
    }
  }

  /**
   * Creates the cache directory on first use. A name that resolves outside it, or any exception,
   * gives "".
   */
  public static String getFileCachePath(Context context, String name) {
      try {
          File cacheFile = new File(context.getCacheDir(), "rtm_file_disk_cache");
          if (!cacheFile.exists()) {
              cacheFile.mkdirs();
          }
          File file = resolveInside(cacheFile, name);
          if (file == null) {
              return "";
          }
          return file.getAbsolutePath().equals(null) ? "" : file.getAbsolutePath();
      } catch (Exception e) {
          return "";
      }
  }

  private static File resolveInside(File base, String name) throws IOException {
      File file = new File(base, name);
      // The trailing separator stops a sibling directory with a longer name from matching. With
      // base /c/cache, both "../x" (resolving to /c/x) and "." (resolving to /c/cache) return
      // null.
      String basePath = base.getCanonicalPath() + File.separator;
      if (!file.getCanonicalPath().startsWith(basePath)) {
          return null;
      }
      return file;
  }

  public static String getAudioCachePath(Context context, String name) {
      File cacheFile = new File(context.getCacheDir(), "rtm_audio_file_disk_cache");
      if (!cacheFile.exists()) {
          cacheFile.mkdirs();
      }
      try {
          File file = resolveInside(cacheFile, name);
          return file == null ? "" : file.getAbsolutePath();
      } catch (IOException e) {
          return "";
      }
  }

  /**
   * Appends a random 0 to 99, unpadded, to a timestamp whose millisecond field has at least two
   * digits, so lengths vary. Milliseconds 5 and digit 7 end in "057"; milliseconds 123 and digit
   * 42 end in "12342".
   */
  public static String generateFileName() {
      int digit = new Random().nextInt(100);
      SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSS");
      String str = format.format(new Date());
      return str + String.valueOf(digit);
  }
}
