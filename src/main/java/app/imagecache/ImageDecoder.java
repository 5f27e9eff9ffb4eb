/*
 * Loads an image scaled down by a power of two and rotated to match its EXIF orientation tag. It
 * reads only the size first, picks the sample factor from that size, decodes the pixels, then
 * copies them through a rotation matrix. A file that cannot be decoded becomes an IOException.
 */
package app.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;

public final class ImageDecoder {

  @NonNull
  public static Bitmap decodeRotated(@NonNull File file) throws IOException {
    final int maxHeight = 816;
    final int maxWidth = 612;
    final BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    int scaleFactor = 1;
    if (options.outHeight > maxHeight || options.outWidth > maxWidth) {
      final int halfHeight = options.outHeight / 2;
      final int halfWidth = options.outWidth / 2;
      // Doubles while both halved sides still reach their limits, so each decoded side stays at or
      // above its limit: a 3024x4032 photo gives halves 1512x2016, stops at factor 4 and decodes
      // at 756x1008.
      while ((halfHeight / scaleFactor) >= maxHeight
        && (halfWidth / scaleFactor) >= maxWidth) {
        scaleFactor *= 2;
      }
    }
    options.inSampleSize = scaleFactor;
    options.inJustDecodeBounds = false;
    final Bitmap bitmap =
      BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    if (bitmap == null) {
      throw new IOException("Unable to decode image: " + file.getAbsolutePath());
    }
    final ExifInterface exif = new ExifInterface(file.getAbsolutePath());
    final int orientation = exif.getAttributeInt(ExifInterface
      .TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
    final Matrix matrix = new Matrix();
    // Only the three pure rotations are handled; any other tag, including undefined, keeps the
    // identity matrix.
    if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
      matrix.postRotate(90);
    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
      matrix.postRotate(180);
    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
      matrix.postRotate(270);
    }
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
      bitmap.getHeight(), matrix, true);
  }
}
