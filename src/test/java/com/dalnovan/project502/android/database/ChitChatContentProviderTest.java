/*
 * Robolectric tests that register ChitChatContentProvider and use it only through the
 * application's ContentResolver, so each assertion checks what the provider's URI routing,
 * selection handling and table mapping return. The first test reads back a contact written by
 * ContactsTable.addContact. It also reads call-log rows through the per-row URI that insert
 * returns and through a "latest" path. The second test checks that update and delete touch only
 * the rows their selection matches, and only the table behind the URI they were given.
 */
package com.dalnovan.project502.android.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.calllog.provider.CallLog;
import app.contacts.ContactsTable;
import contacts.ContactNames;

@RunWith(RobolectricTestRunner.class)
public class ChitChatContentProviderTest {
    private ContentResolver resolver;

    @Before
    public void setUp() {
        // Must run before any resolver call in a test, since registering the provider under this
        // authority is what lets the resolver route these URIs to it.
        Robolectric.setupContentProvider(ChitChatContentProvider.class, "com.dalnovan.project502.android");
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Builds one call-log row; the test inserts it through the resolver, so the provider's own
     * insert path is exercised.
     */
    private static ContentValues call(String number, long time, int status) {
        ContentValues values = new ContentValues();
        values.put("call_log_number", number);
        values.put("call_log_time", time);
        values.put("call_log_status", status);
        return values;
    }

    @Test
    public void contactAndCallLogRowsReadBackThroughTheirUris() {
        ContactsTable.addContact(RuntimeEnvironment.getApplication(), "acc-7", "Vera");
        try (Cursor c = resolver.query(ContactsTable.contactsUri, ContactsTable.columns, "contact_account_id=?", new String[] {"acc-7"}, null)) {
            c.moveToFirst();
            assertEquals("Vera", c.getString(2));
            assertEquals("accepted", c.getString(3));
        }

        resolver.insert(CallLog.CONTENT_URI, call("bob", 100, 1));
        Uri second = resolver.insert(CallLog.CONTENT_URI, call("bob", 200, 2));
        resolver.insert(CallLog.CONTENT_URI, call("ann", 150, 1));
        // Three rows cover two numbers, and the test expects one row per number with the newest
        // time. Sorted by number ascending, ann is at position 0 and bob is at position 1,
        // carrying time 200 rather than 100.
        try (Cursor c = resolver.query(Uri.withAppendedPath(CallLog.CONTENT_URI, "latest"), CallLog.PROJECTION, null, null, "call_log_number ASC")) {
            assertEquals(2, c.getCount());
            c.moveToPosition(1);
            assertEquals("bob", c.getString(1));
            assertEquals(200, c.getLong(3));
        }
        // The URI returned by insert addresses that single row, so querying it yields exactly one
        // row.
        try (Cursor c = resolver.query(second, CallLog.PROJECTION, null, null, null)) {
            assertEquals(1, c.getCount());
        }
    }

    @Test
    public void updateAndDeleteKeepToTheirTableAndSelection() {
        ContentValues values = new ContentValues();
        values.put("contact_account_id", "acc-1");
        values.put("contact_invite_status", "pending");
        resolver.insert(ContactNames.CONTENT_URI, values);
        // The same values object is reused, so the second row differs only in account id and is
        // also pending.
        values.put("contact_account_id", "acc-2");
        resolver.insert(ContactNames.CONTENT_URI, values);

        ContentValues accepted = new ContentValues();
        accepted.put("contact_invite_status", "accepted");
        assertEquals(1, resolver.update(ContactNames.CONTENT_URI, accepted, "contact_account_id=?", new String[] {"acc-2"}));
        // acc-2 was just set to accepted, so only acc-1 still matches pending and exactly one row
        // is deleted.
        assertEquals(1, resolver.delete(ContactNames.CONTENT_URI, "contact_invite_status=?", new String[] {"pending"}));
        try (Cursor c = resolver.query(ContactNames.CONTENT_URI, ContactNames.columns, null, null, null)) {
            c.moveToFirst();
            assertEquals(1, c.getCount());
            assertEquals("acc-2", c.getString(1));
        }
        // Rows written through ContactNames' URI must not show up through contactsUri; nothing was
        // inserted through this URI in this test, so zero rows are expected.
        try (Cursor c = resolver.query(ContactsTable.contactsUri, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
    }
}
