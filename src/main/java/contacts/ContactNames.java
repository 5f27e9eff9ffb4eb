package contacts;

import android.net.Uri;
import android.provider.BaseColumns;

import app.contacts.ContactsTable;
import storage.UriUtils;

/**
 * Contract of the invitedcontacts table: the account's contacts with their invite status, as
 * the account details give them.
 */
public final class ContactNames extends UriUtils implements BaseColumns {
    public static final Uri CONTENT_URI = baseContentUri.buildUpon().appendPath("invitedcontacts").build();

    /** Same columns as the contacts table; index 0 is the _ID column. */
    public static final String[] columns = ContactsTable.columns;
}
