/*
 * Works out a file name for the picked content, preferring the provider's display name over the
 * one FileUtils takes from the URI. It reduces that to a bare name and streams the content into a
 * "picked" folder of the app cache.
 */
package v4;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import app.media.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the content behind a picked document into the cache, keeping its file name, so that it
 * can be compressed and uploaded as a file.
 */
public final class UriFileHelper {

    public static File from(Context context, Uri uri) throws IOException {
        String name = FileUtils.getFileName(uri);
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
        }
        if (name != null) {
            // Only the last path segment is kept, so a name such as a/b/report.pdf becomes
            // report.pdf and stays inside the folder; "." and ".." are dropped because they name a
            // folder, not a file.
            name = new File(name).getName();
            if (name.equals(".") || name.equals("..")) {
                name = null;
            }
        }
        File dir = new File(context.getCacheDir(), "picked");
        dir.mkdirs();
        // An earlier copy with the same name is overwritten.
        File file = new File(dir, name == null || name.isEmpty() ? "attachment" : name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }
}
