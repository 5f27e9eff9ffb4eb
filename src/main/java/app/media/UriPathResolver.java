/*
 * Turns a content, file or document Uri into a file system path, or null when it cannot.
 * getPathFromUri picks a branch by Uri kind and authority. Most branches end in queryDataColumn,
 * which reads the _data column of the first matching row.
 */
package app.media;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

public final class UriPathResolver {

    public final String getPathFromUri(Uri uri, Context context) {
        // For non-document Uris, content Uris are queried directly, except under the photos
        // authority, whose last path segment is returned. File Uris give their path, and other
        // schemes give null.
        if (!DocumentsContract.isDocumentUri(context, uri)) {
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                    return uri.getLastPathSegment();
                }
                return queryDataColumn(context, uri, null, null);
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        } else if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
            // Document ids look like "primary:DCIM/a.jpg", giving the external storage directory
            // plus "/DCIM/a.jpg"; other volumes fall through to null.
            String[] parts = DocumentsContract.getDocumentId(uri).split(":");
            if ("primary".equalsIgnoreCase(parts[0])) {
                return Environment.getExternalStorageDirectory() + "/" + parts[1];
            }
        } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
            String documentId = DocumentsContract.getDocumentId(uri);
            Log.d("contentUriid", String.valueOf(documentId));

            // An id starting with "raw:" already holds the path; otherwise it must be a number
            // appended to the public downloads Uri. A non-number or an empty id gives null.
            if (!TextUtils.isEmpty(documentId)) {
                if (documentId.startsWith("raw:")) {
                    return documentId.replaceFirst("raw:", "");
                }
                try {
                    Uri downloadsUri = Uri.parse("content://downloads/public_downloads");
                    return queryDataColumn(context, ContentUris.withAppendedId(downloadsUri, Long.valueOf(documentId).longValue()), null, null);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
            // Ids look like "image:42": the prefix selects the image, video or audio table, and 42
            // is matched against _id.
            String[] parts = DocumentsContract.getDocumentId(uri).split(":");
            String type = parts[0];
            Uri contentUri = null;
            if ("image".equals(type)) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(type)) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(type)) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            }
            return queryDataColumn(context, contentUri, "_id=?", new String[]{parts[1]});
        }
        return null;
    }

    public final String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = "_data";
        String[] projection = {column};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            // No cursor or no rows gives null; any exception is printed and gives null, and the
            // finally block closes the cursor on every path.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            String string = cursor.getString(cursor.getColumnIndexOrThrow(column));
            return string;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Something with exception - " + e.toString());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
