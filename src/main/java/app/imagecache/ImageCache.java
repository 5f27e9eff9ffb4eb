/*
 * Decodes an image file through ImageDecoder, downsampled and turned upright, and writes it
 * re-encoded into an images folder under the app's cache directory. The constructor fixes that
 * folder once; format and quality are public and mutable and apply to every later save.
 */
package app.imagecache;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageCache {

  public String cacheDir;
  public Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
  public int quality = 80;

  public ImageCache(@NonNull Context context) {
    cacheDir = new StringBuilder().append(context.getCacheDir().getPath()).append(File.separator).append("images").toString();
  }

  @NonNull
  public File saveToCache(@NonNull File file, @NonNull String cacheName)
    throws IOException {
    FileOutputStream out = null;
    try {
      // A cacheName containing separators lands in a subfolder, and mkdirs below creates every
      // missing level of it.
      String path = new StringBuilder().append(cacheDir).append(File.separator).append(cacheName).toString();
      File dest = new File(path);
      final File parent = dest.getParentFile();
      if (!parent.exists()) {
        parent.mkdirs();
      }
      out = new FileOutputStream(path);
      ImageDecoder.decodeRotated(file)
        .compress(format, quality, out);
      return new File(path);
    } finally {
      if (out != null) {
        out.flush();
        out.close();
      }
    }
  }
}
