/*
 * Helpers for chat media: rewriting a text marker, compressing bitmaps to JPEG bytes, and loading
 * RTM image media through a disk cache. loadMediaImage and getCacheFilePath work as a pair. The
 * media id names a file in a cache folder, and a download happens only when that file is missing.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmRequestId;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public final class MediaCache {

    // Replaces each "@$$e$" marker with "added "; the character right after a marker is skipped.
    public static String replaceAddedMarker(String text) {
        // Visits each start where five characters remain, copying one per step, and the tail
        // append below supplies the rest. For "x@$$e$yz": i=0 copies x, i=1 matches and jumps to
        // 6, the loop ends, and the tail from index 7 adds z, giving "xadded z". Text under five
        // characters skips the loop and is returned whole.
        String result = "";
        int lastIndex = -1;
        for (int i = 0; i <= text.length() - 5; i++) {
            String piece = text.substring(i, i + 1);
            int end = i + 5;
            if (text.substring(i, end).equals("@$$e$")) {
                piece = "added ";
                i = end;
            }
            result = result + piece;
            lastIndex = i;
        }
        StringBuilder builder = new StringBuilder(result);
        builder.append(text.substring(Math.min(lastIndex + 1, text.length()), text.length()));
        return builder.toString();
    }


    public static byte[] toJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality 10 of 100 gives small, heavily compressed bytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 10, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    public static void loadMediaImage(Context context, RtmClient rtmClient, final RtmImageMessage rtmImageMessage, final ResultCallback<String> callback) {
        final String cachePath = getCacheFilePath(context, rtmImageMessage.getMediaId());
        // A cached file is reported at once on the calling thread; otherwise the callback runs
        // when RTM finishes downloading into the same path, and gets that path, not the download
        // result.
        if (new File(cachePath).exists()) {
            callback.onSuccess(cachePath);
        } else {
            rtmClient.downloadMediaToFile(rtmImageMessage.getMediaId(), cachePath, new RtmRequestId(), new ResultCallback() {
                @Override
                public final void onFailure(ErrorInfo errorInfo) {
                    callback.onFailure(errorInfo);
                }

                @Override
                public final void onSuccess(Object obj) {
                    callback.onSuccess(cachePath);
                }
            });
        }
    }

    public static String getCacheFilePath(Context context, String mediaId) {
        File file = new File(context.getCacheDir(), "rtm_image_disk_cache");
        if (!file.exists()) {
            file.mkdirs();
        }
        File target = new File(file, mediaId);
        try {
            String basePath = file.getCanonicalPath() + File.separator;
            // Canonical paths reject ids that resolve outside the cache folder, such as "../x". A
            // failure to resolve a path also becomes IllegalArgumentException.
            if (!target.getCanonicalPath().startsWith(basePath)) {
                throw new IllegalArgumentException("Invalid media id: " + mediaId);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Invalid media id: " + mediaId, e);
        }
        return target.getAbsolutePath();
    }
}
