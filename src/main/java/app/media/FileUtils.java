/*
 * Turns a content, file or document Uri into a filesystem path, and reads metadata from a Uri.
 * getPath2 is the entry point: it tries resolveDocumentPath, which dispatches on scheme and
 * document authority and often ends in getDataColumn. Only if that throws does getPath2 copy the
 * content into the external storage root, under the Uri's last path segment. The other helpers
 * work on their own to derive a file name, extension, MIME type or FileProvider Uri.
 */
package app.media;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {

    /**
     * An empty result from resolveDocumentPath is returned as is. Null comes back only when
     * resolution throws and the Uri path gives no file name, such as a path ending in a slash.
     */
    public static String getPath2(Context context, Uri uri) {
        try {
            return resolveDocumentPath(context, uri);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DREG", "FilePath Catch: "+e);
            // Falls back to copying the content into external storage
            String filename = getFileName(uri);
            if (!TextUtils.isEmpty(filename)) {
                String cache = Environment.getExternalStorageDirectory().getPath();
                File file = new File(cache + File.separator + filename);
                Log.d("DREG", "FilePath copyFile: " + file);
                try {
                    // Open or copy failures are only printed, so the path below is returned even
                    // when the file was not fully written.
                    final InputStream inputStream = context.getContentResolver().openInputStream(uri);
                    if (inputStream != null) {
                        final OutputStream outputStream = new FileOutputStream(file);
                        final byte[] buffer = new byte[8 * 1024];
                        int read;
                        // Copies in 8 KiB chunks; read returns -1 at end of stream, which ends the
                        // loop.
                        while ((read = inputStream.read(buffer)) > 0) {
                            outputStream.write(buffer, 0, read);
                        }
                        inputStream.close();
                        outputStream.close();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * Returns "" for a null context and for any Uri it cannot map. Content Uris from other
     * authorities, and download documents, are resolved by the query at the end.
     */
    public static String resolveDocumentPath(Context context, Uri uri) {
        if (context == null) {
            return "";
        }

        if ("content".equalsIgnoreCase(uri.getScheme())) {
            if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                return uri.getLastPathSegment();
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        } else if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.providers.media.documents".equals(authority)) {
                // Media document ids have the form "type:id", so "video:42" selects the video
                // table with id 42. Ids that do not split into exactly two parts give "".
                String[] split = docId.split(":");
                if (split.length == 2) {
                    String type = split[0];
                    String id = split[1];
                    Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    // sqlEscapeString quotes the id, giving a selection such as _id = '42'.
                    String selection = MediaStore.Images.Media._ID + " = " + DatabaseUtils.sqlEscapeString(id);
                    String path = getDataColumn(context.getContentResolver(), contentUri, selection);
                    return path;
                }
                return "";
            }else if("com.android.providers.downloads.documents".equals(authority)){
                // A non-numeric id makes Long.valueOf throw NumberFormatException, which sends
                // getPath2 to its copy fallback. Otherwise the rebuilt Uri is queried at the end.
                uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
            }else if("com.android.externalstorage.documents".equals(authority)){
                String[] split = docId.split(":");
                if(split.length == 2){
                    String type = split[0];
                    String relativePath = split[1];
                    // Only the primary volume is mapped: "primary:DCIM/a.jpg" becomes the external
                    // storage root followed by /DCIM/a.jpg. Other volumes give "".
                    if("primary".equalsIgnoreCase(type)){
                        return Environment.getExternalStorageDirectory() + "/" + relativePath;
                    }
                }
                return "";
            } else {
                return "";
            }
        } else {
            return "";
        }

        return getDataColumn(context.getContentResolver(), uri, null);
    }

    /**
     * The authority must match a FileProvider declared in the manifest whose paths cover the file,
     * or getUriForFile throws IllegalArgumentException.
     */
    public static Uri getFileProviderUri(Context context, String mCurrentPhotoPath) {
        File photoFile = new File(mCurrentPhotoPath);
        String authority = "com.example.app.provider";
        return FileProvider.getUriForFile(context, authority, photoFile);

    }

    /**
     * Content Uris take the extension from the resolver's MIME type, and the MIME lookup gives
     * null for an unknown type. Other Uris take it from the path's file Uri.
     */
    public static String getExtension(Context context, Uri uri) {
        String reply;
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            reply = mime.getExtensionFromMimeType(context.getContentResolver().getType(uri));
        } else {
            reply = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
        }
        return reply;
    }

    /**
     * Returns the text after the last slash, so "/a/b/c.jpg" gives "c.jpg". A trailing slash gives
     * "", and a path with no slash gives null.
     */
    public static String getFileName(Uri uri) {
        String filename = null;
        String path = uri.getPath();

        int cut = path.lastIndexOf('/');
        if (cut != -1) {
            filename = path.substring(cut + 1);
        }
        return filename;
    }

    @SuppressLint("Recycle")
    public static String getDataColumn(ContentResolver contentResolver, Uri uri, String strs) {
        // The selection carries its value inline, so no selection args are passed. A null cursor
        // or an empty result yields "", and only the first row's _data column is read.
        Cursor query = contentResolver.query(uri, null, strs, null, null);
        String str = "";
        if (query != null) {
            if (query.moveToFirst()) {
                if (uri != MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        && uri != MediaStore.Audio.Media.EXTERNAL_CONTENT_URI) {
                    Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                }
                str = query.getString(query.getColumnIndex("_data"));
            }
            query.close();
        }
        return str;
    }

    /**
     * Content Uris ask the resolver. Other Uris look up the lower-cased extension of the Uri
     * string, so an unknown or missing extension gives null.
     */
    public static String getMimeType(Context context, Uri uri) {
        String mimeType;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            ContentResolver cr = context.getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
        }
        return mimeType;
    }

}
