package contacts;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import androidx.preference.PreferenceManager;
import android.provider.BaseColumns;

import app.contacts.ContactsTable;
import storage.UriUtils;

/**
 * Contract of the invitedcontacts table: the account's contacts with their invite status, as
 * the account details give them. The lookups read a contact's row of this table by its account
 * id, then of the contacts table.
 */
public final class ContactNames extends UriUtils implements BaseColumns {
    public static final Uri CONTENT_URI = baseContentUri.buildUpon().appendPath("invitedcontacts").build();

    /** Same columns as the contacts table; index 0 is the _ID column. */
    public static final String[] columns = ContactsTable.columns;

    /** The contact's name, or null when the account is not stored. */
    public static String getContactName(Context context, String accountId) {
        return read(context, accountId, "contact_name");
    }

    public static Boolean isBlocked(Context context, String accountId) {
        return "1".equals(read(context, accountId, "contact_blocked_status"));
    }

    /**
     * A contact whose invite is declined, deleted or blocked can't be called or messaged: the
     * contacts list offers neither for these statuses.
     */
    public static Boolean isCallDisabled(Context context, String accountId) {
        String status = getStatus(context, accountId);
        return status.equals("declined") || status.equals("deleted") || status.equals("blocked");
    }

    /** The invite status (accepted, confirmed, pending, invited, blocked); empty when unknown. */
    public static String getStatus(Context context, String accountId) {
        String status = read(context, accountId, "contact_invite_status");
        return status == null ? "" : status;
    }

    /** Number of the account's contacts. */
    public static int getContactCount(Context context) {
        Cursor cursor = context.getContentResolver().query(CONTENT_URI, columns, null, null, null);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /**
     * How often the first-run tutorial of the contact and call lists has been shown; 0 until then.
     * TutorialListener counts it up under the key tutorial_run_count.
     */
    public static int getRunCount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("tutorial_run_count", 0);
    }

    private static String read(Context context, String accountId, String column) {
        String value = read(context, CONTENT_URI, accountId, column);
        // An account that is not among the account's contacts is read from the profile list.
        return value != null ? value : read(context, ContactsTable.contactsUri, accountId, column);
    }

    private static String read(Context context, Uri table, String accountId, String column) {
        Cursor cursor = context.getContentResolver().query(table, new String[] {column},
                "contact_account_id=?", new String[] {accountId}, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
