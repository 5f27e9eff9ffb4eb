/*
 * Serves three SQLite tables, contacts, calllog and invitedcontacts, through the ContentProvider
 * API under a single authority. A static UriMatcher turns each path into a code. buildQuery (used
 * by query) and buildQueryForUri (used by delete and update) turn that code into a QueryBuilder
 * naming the table and any id filter, and the caller then adds its own selection. Each write
 * notifies observers of the URI, and query cursors register on that same URI so they refresh.
 * dbHelper is shared by all methods and is replaced when delete gets the cleanup URI.
 */
package com.dalnovan.project502.android.database;

import sql.QueryBuilder;

import storage.CleanupTask;
import storage.ContactsDatabaseHelper;
import storage.UriUtils;

import app.calllog.provider.CallLog;
import app.contacts.ContactsTable;
import contacts.ContactNames;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.util.ArrayList;
import java.util.Map;

/**
 * {@link ContentProvider} subclass for handling requests for
 * contacts information
 */

public class ChitChatContentProvider extends ContentProvider {
    /**
     * Every URI this provider matches must carry this authority, and getType builds its MIME types
     * from it.
     */
    private static final String AUTHORITY = "com.dalnovan.project502.android";

    public ContactsDatabaseHelper dbHelper;

    /**
     * The NO_MATCH root makes unmatched URIs return -1, which every switch below sends to its
     * default exception.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    // calllog database
    public static final int CALLLOG_ALLROWS = 200;
    public static final int CALLLOG_SINGLE_ROW = 201;
    public static final int CALLLOG_LATEST_ROW = 202;

    // contacts database
    public static final int CONTACTS_ALLROWS = 100;
    public static final int CONTACTS_SINGLE_ROW = 101;

    // invite contacts database
    public static final int INVITED_CONTACTS_ALLROWS = 400;
    public static final int INVITED_CONTACTS_SINGLE_ROW = 401;

    static {
        uriMatcher.addURI(AUTHORITY, "contacts", CONTACTS_ALLROWS);
        uriMatcher.addURI(AUTHORITY, "contacts/*", CONTACTS_SINGLE_ROW);

        uriMatcher.addURI(AUTHORITY, "calllog", CALLLOG_ALLROWS);
        uriMatcher.addURI(AUTHORITY, "calllog/latest", CALLLOG_LATEST_ROW);
        uriMatcher.addURI(AUTHORITY, "calllog/*", CALLLOG_SINGLE_ROW);

        uriMatcher.addURI(AUTHORITY, "invitedcontacts", INVITED_CONTACTS_ALLROWS);
        uriMatcher.addURI(AUTHORITY, "invitedcontacts/*", INVITED_CONTACTS_SINGLE_ROW);
    }

    /**
     * Builds the query for query(). It covers the latest-row case that buildQueryForUri lacks, and
     * it has no single-row case for contacts or invited contacts, so those URIs throw here.
     */
    public final QueryBuilder buildQuery(Uri uri, int uriCode) {
        QueryBuilder query = new QueryBuilder(2);

        switch(uriCode) {
            case CALLLOG_ALLROWS:
                query.table = "calllog";
                break;
            case CALLLOG_SINGLE_ROW:
                // initializes the call log contract
                Uri callLogUri = CallLog.CONTENT_URI;
                // Segment 1 is the part after "calllog", e.g. "calllog/42" gives "42". It is bound
                // as a where argument rather than pasted into the SQL.
                String rowID = uri.getPathSegments().get(1);
                query.table = "calllog";
                query.where("_id=?", rowID);
                break;
            case CALLLOG_LATEST_ROW:
                query.table = "calllog";
                ((Map) query.projectionMap).put("_id", "MAX(_id) AS _id");
                break;
            case CONTACTS_ALLROWS:
                query.table = "contacts";
                break;
            case INVITED_CONTACTS_ALLROWS:
                query.table = "invitedcontacts";
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        return query;
    }

    @Override
    public final boolean onCreate() {
        dbHelper = new ContactsDatabaseHelper(getContext());

        return true;
    }

    public final void notifyUriChanged(Uri uri) {
        ContentResolver resolver = getContext().getContentResolver();
        resolver.notifyChange(uri, null);
    }

    /**
     * Same mapping as buildQuery minus the latest-row case; delete and update use it. Its error
     * message also includes the match code.
     */
    public final QueryBuilder buildQueryForUri(Uri uri) {
        QueryBuilder query = new QueryBuilder(2);
        final int match = uriMatcher.match(uri);


        switch (match) {
            case CONTACTS_ALLROWS:
                query.table = "contacts";
                break;
            case CALLLOG_ALLROWS:
                query.table = "calllog";
                break;
            case CALLLOG_SINGLE_ROW:
                // initializes the call log contract
                Uri callLogUri = CallLog.CONTENT_URI;
                String rowID = uri.getPathSegments().get(1);
                query.table = "calllog";
                query.where("_id=?", rowID);
                break;
            case INVITED_CONTACTS_ALLROWS:
                query.table = "invitedcontacts";
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri for " + match
                        + ": " + uri);
        }
        return query;

    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // A readable database is enough, since this method never writes.
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        final int match = uriMatcher.match(uri);
        Cursor c;

        switch (match) {
            case CONTACTS_ALLROWS:
                QueryBuilder query1 = buildQuery(uri, match);
                query1.where(selection, selectionArgs);
                c = query1.query(db, projection, null, sortOrder);
                break;
            case CALLLOG_ALLROWS:
                QueryBuilder query = buildQuery(uri, match);
                query.where(selection, selectionArgs);
                c = query.query(db, projection, null, sortOrder);
                break;
            case CALLLOG_LATEST_ROW:
                QueryBuilder query2 = buildQuery(uri, match);
                // For the latest row, the caller's selection and args are not applied; only this
                // fixed non-null filter is used, and "call_log_number" is passed where the other
                // cases pass null.
                query2.where("_id IS NOT NULL", null);
                c = query2.query(db, projection, "call_log_number", sortOrder);
                break;
            case CALLLOG_SINGLE_ROW:
                QueryBuilder query4 = buildQuery(uri, match);
                query4.where(selection, selectionArgs);
                c = query4.query(db, projection, null, sortOrder);
                break;
            case INVITED_CONTACTS_ALLROWS:
                QueryBuilder query3 = buildQuery(uri, match);
                query3.where(selection, selectionArgs);
                c = query3.query(db, projection, null, sortOrder);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // Register ContentObserver to watch for URI
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }


    @Override
    public final String getType(Uri uri) {
        // Only the three collection URIs have a type. Single-row and latest-row URIs throw, even
        // though query accepts them.
        int match = uriMatcher.match(uri);
        switch (match) {
            case CONTACTS_ALLROWS:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".contacts";
            case CALLLOG_ALLROWS:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".calllog";
            case INVITED_CONTACTS_ALLROWS:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".invitedcontacts";
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        long rowID;
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final int match = uriMatcher.match(uri);
        // The returned URI is built from a per-table base, not from the request URI. For example,
        // an insert into calllog returns CallLog.CONTENT_URI combined with the new row id by
        // UriUtils.withId.
        Uri CONTACTS_URI = null;
        switch (match) {
            case CONTACTS_ALLROWS:
                // insertOrThrow throws on failure instead of returning -1, so rowID is a real id
                // whenever the return line is reached.
                rowID = db.insertOrThrow("contacts", null, values);
                notifyUriChanged(uri);
                CONTACTS_URI = ContactsTable.contactsUri;
                break;
            case CALLLOG_ALLROWS:
                rowID = db.insertOrThrow("calllog", null, values);
                notifyUriChanged(uri);
                CONTACTS_URI = CallLog.CONTENT_URI;
                break;
            case INVITED_CONTACTS_ALLROWS:
                rowID = db.insertOrThrow("invitedcontacts", null, values);
                notifyUriChanged(uri);
                CONTACTS_URI = ContactNames.CONTENT_URI;
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        return UriUtils.withId(CONTACTS_URI, rowID);
    }


    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        // The check compares references, so only the UriUtils.CLEANUP_URI object itself takes this
        // branch. The branch returns 1 no matter what the cleanup does.
        if (uri == UriUtils.CLEANUP_URI) {
            dbHelper.close();
            final Context context = getContext();
            // CleanupTask runs on AsyncTask's background executor, and the new helper below is
            // created right away, possibly before the cleanup finishes.
            AsyncTask.execute(new CleanupTask(context));
            dbHelper = new ContactsDatabaseHelper(getContext());

            notifyUriChanged(uri);
            return 1;
        }
        int rows;
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Any exception, such as an unknown URI thrown by buildQueryForUri, skips
        // setTransactionSuccessful, so endTransaction rolls the delete back.
        db.beginTransaction();
        try {
            QueryBuilder query = buildQueryForUri(uri);
            query.where(selection, selectionArgs);
            query.prepare();
            rows = db.delete((String) query.table, query.whereClause(), query.whereArgs());
            // Observers are notified before the transaction commits.
            notifyUriChanged(uri);

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return rows;
    }


    @Override
    public final int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int rows;
        // Unlike delete, the update runs without an explicit transaction.
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        Log.v("ContentProvider", "update uri=" + uri + ", values=" + values.toString());
        QueryBuilder query = buildQueryForUri(uri);
        query.where(selection, selectionArgs);
        query.prepare();
        rows = db.update((String) query.table, values, query.whereClause(), query.whereArgs());
        // Observers are notified even when no rows changed.
        notifyUriChanged(uri);
        return rows;
    }

    @Override
    public final ParcelFileDescriptor openFile(Uri uri, String mode) {
        int match = uriMatcher.match(uri);
        // Every URI is rejected, matched or not.
        throw new UnsupportedOperationException("Unknown uri: " + uri);
    }

    @Override
    public final ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // Wraps the whole batch in one transaction. Each operation calls back into this provider's
        // insert, update or delete, and gets the results array so it can refer back to earlier
        // results. If any operation throws, setTransactionSuccessful is skipped and the whole
        // batch rolls back, though notifications already sent are not withdrawn.
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            final int numOperations = operations.size();
            final ContentProviderResult[] results = new ContentProviderResult[numOperations];
            for (int i = 0; i < numOperations; i++) {
                results[i] = operations.get(i).apply(this, results, i);
            }
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }
}
