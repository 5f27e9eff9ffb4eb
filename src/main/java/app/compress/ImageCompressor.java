/*
 * First reads only the image bounds; a file with no detectable image type, or a GIF, comes back
 * unchanged. Any other image is decoded at a power-of-two sample size that brings its longer side
 * to maxSize or below. It is then written as a JPEG at the given quality into cache/compressed
 * under the given name.
 */
package app.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes a smaller JPEG copy of a picked or captured image in the cache, for sending. A file that
 * is not an image is sent as it is.
 */
public class ImageCompressor {
    public final Context context;
    public int maxSize = 1280;
    public int quality = 80;

    public ImageCompressor(Context context) {
        this.context = context;
    }

    public File compress(File file, String name) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        String type = bounds.outMimeType;
        // A GIF is returned as it is, so it is not turned into a single JPEG frame.
        if (type == null || type.contains("gif")) {
            return file;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // For 4000x3000 with maxSize 1280: 4000 > 1280 gives 2, 2000 > 1280 gives 4, and 1000
        // stops the loop, so the picture decodes at about 1000x750.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > maxSize) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        // If the full decode fails, the original file is returned as well.
        if (bitmap == null) {
            return file;
        }
        File dir = new File(context.getCacheDir(), "compressed");
        dir.mkdirs();
        // An existing file of the same name in that folder is overwritten.
        File out = new File(dir, name);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }
        return out;
    }
}
