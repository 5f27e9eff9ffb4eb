/*
 * Creates the SQLite file behind the content provider, with schema version 1. contacts and
 * invitedcontacts share one column layout, so ContactNames can read both with the same projection
 * and fall back from one to the other.
 */
package storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The content provider's database: the contacts, invitedcontacts and calllog tables.
 */
public class ContactsDatabaseHelper extends SQLiteOpenHelper {
    /**
     * CleanupTask deletes the file by this name; the next open runs onCreate again on a new file.
     */
    public static final String DATABASE_NAME = "chitchat_contacts.db";

    /**
     * contact_blocked_status is INTEGER, and ContactNames reads it through getString, comparing
     * the result with "1".
     */
    private static final String CONTACT_COLUMNS = "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "contact_account_id TEXT, contact_name TEXT, contact_invite_status TEXT, "
            + "contact_blocked_status INTEGER)";

    public ContactsDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the database file does not exist yet, so changes here reach only
        // new files.
        db.execSQL("CREATE TABLE contacts " + CONTACT_COLUMNS);
        db.execSQL("CREATE TABLE invitedcontacts " + CONTACT_COLUMNS);
        db.execSQL("CREATE TABLE calllog (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "call_log_number TEXT, call_log_type INTEGER, call_log_time INTEGER, "
                + "call_log_id TEXT, call_log_duration INTEGER, call_log_status INTEGER, "
                + "call_log_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
