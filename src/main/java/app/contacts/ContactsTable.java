/*
 * Inserts contact rows through the app's ContentResolver at a contacts path built from the base
 * content URI taken from UriUtils. The columns array lists the row layout, with _ID from
 * BaseColumns first.
 */
package app.contacts;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import storage.UriUtils;

public final class ContactsTable extends UriUtils implements BaseColumns {
    /**
     * Built once, at class initialization, by appending the contacts segment to the base URI.
     */
    public static final Uri contactsUri = baseContentUri
            .buildUpon()
            .appendPath("contacts")
            .build();

    public static final String[] columns = {
            _ID,
            "contact_account_id",
            "contact_name",
            "contact_invite_status",
            "contact_blocked_status"
    };

    public static void addContact(Context context, String accountId, String name)
    {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("contact_account_id", accountId);
        values.put("contact_name", name);
        // Every contact added here starts as accepted and unblocked, whatever its account id.
        values.put("contact_invite_status", "accepted");
        values.put("contact_blocked_status", 0);

        resolver.insert(contactsUri, values);
    }
}
