package storage;

import android.content.ContentUris;
import android.net.Uri;

/**
 * Base contract of the app's content provider: the authority's base Uri that every table Uri
 * is built on.
 */
public class UriUtils {
    public static final Uri baseContentUri = Uri.parse("content://com.dalnovan.project502.android");

    /** Deleting this Uri (this object) makes the provider drop its database. */
    public static final Uri CLEANUP_URI = baseContentUri.buildUpon().appendPath("cleanup").build();

    public static Uri withId(Uri uri, long id) {
        return ContentUris.withAppendedId(uri, id);
    }
}
