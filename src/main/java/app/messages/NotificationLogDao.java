/*
 * Reads and writes DalnoVan_NotificationLog rows as Draft objects through one RoomDatabase. The
 * constructor builds the insert adapter and both shared statements against that same database, and
 * the methods borrow them from these fields. Writes take a statement, open a transaction, and mark
 * it successful only after the statement returns; they then end the transaction and hand the
 * statement back. Reads build a query, run it and map the cursor. An exception before
 * setTransactionSuccessful leaves the transaction unmarked, so endTransaction rolls it back.
 */
package app.messages;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import converters.DateConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Room-style access to the DalnoVan_NotificationLog table. Each write runs in its own transaction and
 * each query releases its cursor and statement in finally.
 */
public final class NotificationLogDao implements DraftDao {
    public final RoomDatabase database;
    public final DeleteAllQuery deleteAllQuery;
    public final NotificationLogInsertAdapter insertAdapter;
    public final MarkAllReadQuery markReadQuery;

    /**
     * Deletes every row. The statement is acquired before the transaction opens and released only
     * after it ends, so it is returned even when the delete throws.
     */
    @Override // app.messages.DraftDao
    public final void clearAll() {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.deleteAllQuery.acquire();
        this.database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllQuery.release(acquire);
        }
    }

    /**
     * Counts distinct id values. COUNT yields one row even on an empty table, so the 0 fallback
     * only covers a cursor that comes back empty.
     */
    @Override // app.messages.DraftDao
    public final int countDrafts() {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT  COUNT(DISTINCT id) FROM DalnoVan_NotificationLog", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor columnIndex = this.database.query(acquire);
        try {
            return columnIndex.moveToFirst() ? columnIndex.getInt(0) : 0;
        } finally {
            columnIndex.close();
            acquire.release();
        }
    }

    /**
     * Returns sender_id of the unread row (read_status 0) with the highest id, or null when no row
     * is unread or that column is NULL. Example: unread ids 3 and 7 give row 7's sender_id.
     */
    @Override // app.messages.DraftDao
    public final String getLatestDraftChannel() {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT sender_id FROM DalnoVan_NotificationLog where read_status=0 order by id DESC limit 1 ", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor columnIndex = this.database.query(acquire);
        try {
            return columnIndex.moveToFirst() ? columnIndex.isNull(0) ? null : columnIndex.getString(0) : null;
        } finally {
            columnIndex.close();
            acquire.release();
        }
    }

    /**
     * Deletes no rows: it runs MarkAllReadQuery, which turns every read_status 0 into 1 in one
     * transaction, the same way clearAll runs its statement.
     */
    @Override // app.messages.DraftDao
    public final void deleteDrafts() {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.markReadQuery.acquire();
        this.database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.markReadQuery.release(acquire);
        }
    }

    /**
     * Inserts one Draft through the adapter, which acquires, binds and runs its own statement. A
     * conflict makes the insert throw, and the transaction then rolls back.
     */
    @Override // app.messages.DraftDao
    public final void insertDraft(Draft draft) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(draft);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns every row as a Draft, highest id first. An empty table yields an empty list.
     */
    @Override // app.messages.DraftDao
    public final List<Draft> getAllDrafts() {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM DalnoVan_NotificationLog order by id DESC", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor columnIndex = this.database.query(acquire);
        try {
            // Column positions are looked up by name once, before the loop, so the column order of
            // SELECT * does not matter. A missing column throws.
            int columnIndex2 = CursorUtil.getColumnIndexOrThrow(columnIndex, "id");
            int columnIndex3 = CursorUtil.getColumnIndexOrThrow(columnIndex, "date");
            int columnIndex4 = CursorUtil.getColumnIndexOrThrow(columnIndex, "sender_id");
            int columnIndex5 = CursorUtil.getColumnIndexOrThrow(columnIndex, "message_id");
            int columnIndex6 = CursorUtil.getColumnIndexOrThrow(columnIndex, "type");
            int columnIndex7 = CursorUtil.getColumnIndexOrThrow(columnIndex, "title");
            int columnIndex8 = CursorUtil.getColumnIndexOrThrow(columnIndex, "channel_id");
            int columnIndex9 = CursorUtil.getColumnIndexOrThrow(columnIndex, "read_status");
            ArrayList arrayList = new ArrayList(columnIndex.getCount());
            while (columnIndex.moveToNext()) {
                Draft draft = new Draft();
                draft.id = columnIndex.getInt(columnIndex2);
                // A NULL date column reaches DateConverter.toDate as null rather than being read
                // as 0.
                draft.date = DateConverter.toDate(!columnIndex.isNull(columnIndex3) ? Long.valueOf(columnIndex.getLong(columnIndex3)) : null);
                draft.senderId = columnIndex.isNull(columnIndex4) ? null : columnIndex.getString(columnIndex4);
                draft.messageId = columnIndex.isNull(columnIndex5) ? null : columnIndex.getString(columnIndex5);
                draft.type = columnIndex.isNull(columnIndex6) ? null : columnIndex.getString(columnIndex6);
                draft.title = columnIndex.isNull(columnIndex7) ? null : columnIndex.getString(columnIndex7);
                draft.channelId = columnIndex.isNull(columnIndex8) ? null : columnIndex.getString(columnIndex8);
                draft.readStatus = columnIndex.getInt(columnIndex9);
                arrayList.add(draft);
            }
            return arrayList;
        } finally {
            columnIndex.close();
            acquire.release();
        }
    }

    /**
     * Each statement holder is built against the same database that the methods open transactions
     * on.
     */
    public NotificationLogDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new NotificationLogInsertAdapter(database);
        this.markReadQuery = new MarkAllReadQuery(database);
        this.deleteAllQuery = new DeleteAllQuery(database);
    }
}
