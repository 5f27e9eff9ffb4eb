/*
 * Registers ChitChatContentProvider under its authority, adds one contact with
 * ContactsTable.addContact, and inserts a second row holding only an account id and a blocked
 * flag. It then reads both back through ContactNames. The added contact has a name and the status
 * accepted, the bare row is blocked with an empty status, and an account with no row has a null
 * name.
 */
package contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import com.dalnovan.project502.android.database.ChitChatContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.contacts.ContactsTable;

@RunWith(RobolectricTestRunner.class)
public class ContactNamesTest {

    @Test
    public void contactInsertedThroughTheProviderIsFoundByItsAccountId() {
        // The provider must be set up before any resolver call, or no provider answers for the
        // contacts URI.
        Robolectric.setupContentProvider(ChitChatContentProvider.class, "com.dalnovan.project502.android");
        Context context = RuntimeEnvironment.getApplication();
        ContactsTable.addContact(context, "acc-7", "Vera");
        ContentValues blocked = new ContentValues();
        blocked.put("contact_account_id", "acc-8");
        blocked.put("contact_blocked_status", 1);
        context.getContentResolver().insert(ContactsTable.contactsUri, blocked);

        assertEquals("Vera", ContactNames.getContactName(context, "acc-7"));
        assertEquals("accepted", ContactNames.getStatus(context, "acc-7"));
        assertFalse(ContactNames.isBlocked(context, "acc-7"));
        assertTrue(ContactNames.isBlocked(context, "acc-8"));
        assertEquals("", ContactNames.getStatus(context, "acc-8"));
        assertNull(ContactNames.getContactName(context, "acc-9"));
    }
}
