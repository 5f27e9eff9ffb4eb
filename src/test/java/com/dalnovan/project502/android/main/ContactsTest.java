/*
 * Robolectric tests of contact flows between two accounts on a locally started BackendServer:
 * inviting, accepting, opening the chat and call pickers, blocking and unblocking. accounts signs
 * both users up and makes the app act as the first. The second account's token then drives the
 * other side through direct HTTP calls, and seenBy reads that side's record of the relationship
 * back. open navigates MainActivity's controller and waits for the new fragment, and row lays out
 * a ListView until a row with the given display name appears. Every check of server or database
 * state is polled with waitFor rather than read once.
 */
package com.dalnovan.project502.android.main;

import static com.dalnovan.project502.android.main.SignInTest.call;
import static com.dalnovan.project502.android.main.SignInTest.signIn;
import static com.dalnovan.project502.android.main.SplashStartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import android.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;

import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.settings.ui.BlockedContactFragment;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.account.PrefsStore;
import app.contacts.ContactsTable;
import app.settings.listeners.ContactListDialogFragment;
import backend.BackendServer;
import chat.invite.InviteContactsActivity;
import contacts.ContactNames;
import permissions.Permissions;

/**
 * The invite list, the contacts tab, the chat and call pickers, and blocking and unblocking,
 * between the app's user and a second account on the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        BackendServer.start(BackendServer.PORT);
    }

    /** Creates both accounts and signs the app in as me; returns the other account's token. */
    private static String accounts(String me, String other) throws Exception {
        String mine = signIn(me + "@example.com"), theirs = signIn(other + "@example.com");
        // Registers a username for each account, with the user id equal to the name, so later
        // invites and lookups can address accounts by name.
        call("POST", "/account/details?device_id=d&user_id=" + me + "&username=" + me, mine, "{}");
        call("POST", "/account/details?device_id=d&user_id=" + other + "&username=" + other, theirs, "{}");
        // Storing my token and user id in prefs makes the app's own requests act as me.
        PrefsStore.putPrefString("bearer-token", mine);
        PrefsStore.putPrefString("userID", me);
        return theirs;
    }

    /** The other side's record of the contact, as the backend keeps it. */
    private static String seenBy(String token, String contact) {
        try {
            // Reads the account as the token's owner and scans its chitchat contacts for the named
            // account; a record with status confirmed and blocked true yields "confirmed blocked".
            JSONArray contacts = call("GET", "/account", token, null).getJSONObject("chitchat").getJSONArray("contacts");
            for (int i = 0; i < contacts.length(); i++) {
                if (contacts.getJSONObject(i).getString("account").equals(contact)) {
                    return contacts.getJSONObject(i).getString("status") + (contacts.getJSONObject(i).getBoolean("blocked") ? " blocked" : "");
                }
            }
        } catch (Exception e) {
            // not there yet
        }
        // Null means there is no matching record yet, or the request or its JSON failed. Callers
        // compare a literal with equals, so null just keeps them polling.
        return null;
    }

    private static Fragment open(MainActivity main, int destination) throws Exception {
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // Remembered so the wait below does not accept the fragment that was showing before, even
        // if it has the same class.
        Fragment before = host.getChildFragmentManager().getPrimaryNavigationFragment();
        main.navController.navigate(destination);
        // The destination's class name is read right after navigate. The wait then requires a new
        // primary fragment of exactly that class whose view has been created.
        String expected = ((FragmentNavigator.Destination) main.navController.getCurrentDestination()).getClassName();
        Fragment[] shown = new Fragment[1];
        waitFor(() -> (shown[0] = host.getChildFragmentManager().getPrimaryNavigationFragment()) != null
                && shown[0] != before && shown[0].getClass().getName().equals(expected) && shown[0].getView() != null);
        return shown[0];
    }

    /** The row of the list that shows the name, once the list holds it. */
    private static View row(ListView list, String name) throws Exception {
        View[] found = new View[1];
        waitFor(() -> {
            // Each poll measures and lays out the list at exactly 1000 by 4000 so the ListView
            // creates child views for its current data; only rows that fit are checked, and the
            // last match wins.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView shown = list.getChildAt(i).findViewById(R.id.display_name);
                if (name.equals(shown.getText().toString())) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void anInvitedContactWhoAcceptsCanBeChattedWithAndCalled() throws Exception {
        String ivy = accounts("hank", "ivy");
        InviteContactsActivity invite = Robolectric.buildActivity(InviteContactsActivity.class).setup().get();
        // The invite screen's list is the first child of its content view.
        ListView people = (ListView) ((ViewGroup) invite.findViewById(android.R.id.content)).getChildAt(0);
        row(people, "ivy").findViewById(R.id.invite_btn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(invite::isFinishing);
        waitFor(() -> "pending".equals(seenBy(ivy, "hank")));
        // The invite screen, opened again, keeps its own snapshot of ivy as invited.
        Robolectric.buildActivity(InviteContactsActivity.class).setup();
        waitFor(() -> {
            try (Cursor row = app.getContentResolver().query(ContactsTable.contactsUri, null,
                    "contact_account_id=? AND contact_invite_status=?", new String[] {"ivy", "invited"}, null)) {
                return row.getCount() == 1;
            }
        });

        // The other account accepts: the contacts tab shows ivy with chat and call.
        call("POST", "/invite/status", ivy, "{\"recipient\":\"hank\",\"status\":\"accepted\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View contact = row(open(main, R.id.navigation_contacts).getView().findViewById(R.id.contact_list), "ivy");
        // Accepted contacts show the chat and call buttons; the chat button starts an activity
        // with ivy as targetID.
        assertEquals(View.VISIBLE, contact.findViewById(R.id.llChitChatButtons).getVisibility());
        contact.findViewById(R.id.chatButton).performClick();
        assertEquals("ivy", shadowOf(app).getNextStartedActivity().getStringExtra("targetID"));

        row(open(main, R.id.navigation_chatSelectUser).getView().findViewById(R.id.contact_list), "ivy")
                .findViewById(R.id.chatButton).performClick();
        assertEquals("ivy", shadowOf(app).getNextStartedActivity().getStringExtra("targetID"));

        // Audio and camera permissions are granted before the tap, and the test then expects the
        // audio call button to have started an activity.
        shadowOf(app).grantPermissions(Permissions.getAudioCameraPermissions());
        row(open(main, R.id.navigation_call_detail).getView().findViewById(R.id.contact_list), "ivy")
                .findViewById(R.id.audioCallButton).performClick();
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aContactBlockedFromThePickerIsListedAsBlockedAndCanBeUnblocked() throws Exception {
        String kim = accounts("jay", "kim");
        String jay = PrefsStore.getPrefString("bearer-token", null);
        // The contact is set up over HTTP rather than through the UI: jay invites and kim accepts.
        call("POST", "/invite/send", jay, "{\"recipient\":\"kim\"}");
        call("POST", "/invite/status", kim, "{\"recipient\":\"jay\",\"status\":\"accepted\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Visits settings and then edit profile before opening the blocked-contacts destination.
        open(main, R.id.navigation_settingsPage);
        open(main, R.id.settingEditProfileNav);

        BlockedContactFragment blocked = (BlockedContactFragment) open(main, R.id.blockedContactFragment);
        blocked.binding.blockContactIcon.performClick();
        ContactListDialogFragment[] picker = new ContactListDialogFragment[1];
        // Waits for the picker dialog added under the tag dialog, with its binding created and its
        // list filled.
        waitFor(() -> (picker[0] = (ContactListDialogFragment) blocked.getChildFragmentManager().findFragmentByTag("dialog")) != null
                && picker[0].binding != null && picker[0].binding.contactList.getCount() > 0);
        ListView people = picker[0].binding.contactList;
        for (int i = 0; i < people.getCount(); i++) {
            // Each list item is a cursor row; the one for account kim is clicked with a null view,
            // which selects it by position and id.
            Cursor person = (Cursor) people.getItemAtPosition(i);
            if ("kim".equals(person.getString(person.getColumnIndexOrThrow("contact_account_id")))) {
                people.performItemClick(null, i, i);
                break;
            }
        }
        // From jay's side, the backend record for kim must become confirmed and blocked.
        waitFor(() -> "confirmed blocked".equals(seenBy(jay, "kim")));

        // The profile page refreshes the account; on the next visit it counts one blocked contact.
        open(main, R.id.settingEditProfileNav);
        waitFor(() -> {
            try (Cursor row = app.getContentResolver().query(ContactNames.CONTENT_URI, null,
                    "contact_account_id=? AND contact_blocked_status=1", new String[] {"kim"}, null)) {
                return row.getCount() == 1;
            }
        });
        View profile = open(main, R.id.settingEditProfileNav).getView();
        // Opened again after the refresh, the profile counts one blocked contact.
        assertEquals("1", ((TextView) profile.findViewById(R.id.tvBlockedContacts)).getText().toString());
        BlockedContactFragment list = (BlockedContactFragment) open(main, R.id.blockedContactFragment);
        // Unblocking kim from the blocked list and confirming must clear the flag on the backend,
        // leaving plain confirmed.
        row(list.binding.contactList, "kim").findViewById(R.id.btnUnblockInvite).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "confirmed".equals(seenBy(jay, "kim")));
    }
}
