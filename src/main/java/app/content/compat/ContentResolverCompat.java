/*
 * Runs a ContentResolver query that can be canceled through a CancellationHandle. The handle is
 * mapped onto a framework CancellationSignal that is created on first use. The framework's cancel
 * exception is turned into QueryCanceledException, and every other exception passes through
 * unchanged.
 */
package app.content.compat;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.OperationCanceledException;

import os.CancellationHandle;
import os.QueryCanceledException;

public final class ContentResolverCompat {
    public static Cursor query(ContentResolver contentResolver, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, CancellationHandle cancellationSignal) {
        try {
            CancellationSignal signal;
            if (cancellationSignal != null) {
                // Lazily creates the framework signal, canceling it right away if cancel was already requested
                synchronized (cancellationSignal) {
                    if (cancellationSignal.frameworkSignal == null) {
                        CancellationSignal created = cancellationSignal.frameworkSignal = CancellationHandle.Signals.create();
                        if (cancellationSignal.canceled) {
                            CancellationHandle.Signals.cancel(created);
                        }
                    }
                    signal = cancellationSignal.frameworkSignal;
                }
            } else {
                // With no handle, the query runs without any cancellation support.
                signal = null;
            }

            return QueryApi.query(contentResolver, uri, projection, selection, selectionArgs, sortOrder, signal);
        } catch (Exception e) {
            // Only OperationCanceledException is translated. Any other exception is rethrown as it
            // is.
            if (e instanceof OperationCanceledException) {
                throw new QueryCanceledException();
            }

            throw e;
        }
    }

    /**
     * Forwards to the ContentResolver.query overload that takes a CancellationSignal.
     */
    public static final class QueryApi {
        public static Cursor query(ContentResolver contentResolver, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, CancellationSignal cancellationSignal) {
            return contentResolver.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
        }
    }
}
