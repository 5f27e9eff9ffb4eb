package chat.invite;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import app.chitchat.InvitedContacts;
import app.contacts.ContactsTable;

/**
 * The people who can be invited: the server's profiles, listed by InviteListAdapter; an invitation
 * sent from a row closes this screen.
 */
public class InviteContactsActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    public InviteListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        setContentView(list);
        adapter = new InviteListAdapter(this);
        list.setAdapter(adapter);
        // The profile list refills the table; the loader follows its changes.
        new InvitedContacts().fetchProfileIds(this);
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(this, ContactsTable.contactsUri, ContactsTable.columns, null, null, "contact_name ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        adapter.changeCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.changeCursor(null);
    }
}
