/*
 * Downloads the server's list of profiles and rebuilds the local contacts table from it, carrying
 * over each contact's invite and blocked status from the ContactNames provider. fetchProfileIds
 * sends the GET request. onResult first lets HttpBase parse the reply into response on the main
 * thread, then moves the database work to an AsyncTask thread. That work deletes every row of
 * ContactsTable and inserts one row per profile, skipping the signed-in user. getInviteStatus and
 * getBlockedStatus are queried for each profile before its row is inserted.
 */
package app.chitchat;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.R;

import org.json.JSONArray;
import org.json.JSONException;

import contacts.ContactNames;
import app.contacts.ContactsTable;

public class InvitedContacts extends HttpBase {

    public final void fetchProfileIds(Context context) {
        // Get the profile ids url
        String url = context.getString(R.string.url_get_profile_ids);
        Log.d("InvitedContacts", "getChitChatContacts " + url);
        httpGet(url);
    }

    @Override
    public void onResult(Object result) throws JSONException {
        // This must run first, because it is what fills the response field read below.
        super.onResult(result);
        // Provider deletes, queries and inserts run here on a background thread rather than on the
        // main thread that delivers onResult.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                Log.i("InvitedContacts", "getChitChatContacts HttpResponse " + result);
                    try {
                        if (response != null) {
                            // If the body was not a JSON object or lacks "profiles", the existing
                            // table is left untouched.
                            if (response.jsonObject != null && response.jsonObject.has("profiles")) {
                                // Array of json objects
                                JSONArray profilesArray = response.jsonObject.getJSONArray("profiles");
                                int len = profilesArray.length();
                                Log.i("InvitedContacts", "getChitChatContacts getProfileIds array length=" + len);
                                ContentResolver resolver = ROKApplication.instance.getContentResolver();
                                // Delete outdated set of contacts before loading update
                                resolver.delete(ContactsTable.contactsUri, null, null);
                                for (int i = 0; i < len; i++) {
                                    String userId = profilesArray.getJSONObject(i).getString("user_id");
                                    String userName = profilesArray.getJSONObject(i).getString("username");
                                    // Both statuses are looked up before the own-user check, so
                                    // the user's own profile is queried too, even though it is
                                    // never inserted.
                                    String userInviteStatus = getInviteStatus(userId);
                                    int userBlockedStatus = getBlockedStatus(userId);
                                    if (!userId.equals(ROKApplication.instance.getUserID())) {
                                        ContentValues values = new ContentValues();
                                        values.put("contact_account_id", userId);
                                        // The username is URL-decoded before storing, so
                                        // "Ann%20Lee" becomes "Ann Lee".
                                        values.put("contact_name", Uri.decode(userName));
                                        values.put("contact_invite_status", userInviteStatus);
                                        values.put("contact_blocked_status", userBlockedStatus);
                                        resolver.insert(ContactsTable.contactsUri, values);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        Log.d("Profile", "Unable to load data");
                    }
            }
        });
    }

    // If user has not yet accepted or declined connect
    public String getInviteStatus(String accountId) {
        // Stays null when the cursor is null, no row matches, or the column cannot be read.
        String contactInviteStatus = null;
        // Get the database cursor for this contact account id
        Cursor cursor = ROKApplication.instance.getContentResolver().query(
                ContactNames.CONTENT_URI,
                ContactNames.columns,
                "contact_account_id LIKE ?",
                new String[]{String.valueOf(accountId)},
                "contact_account_id ASC");
        if (cursor != null) {
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                try {
                    // If the column is absent, getColumnIndex returns -1 and the read throws. The
                    // catch then keeps the null default, and finally still closes the cursor.
                    contactInviteStatus = cursor.getString(cursor.getColumnIndex("contact_invite_status"));
                } catch (Exception ignore) {
                } finally {
                    cursor.close();
                }
            } else {
                cursor.close();
            }
        }
        return contactInviteStatus;
    }

    // If user has been blocked
    public int getBlockedStatus(String accountId) {
        // The value 0 is returned when no row matches or the column cannot be read, the same as an
        // unblocked contact.
        int contactBlockedStatus = 0;
        // Get the database cursor for this contact account id
        Cursor cursor = ROKApplication.instance.getContentResolver().query(
                ContactNames.CONTENT_URI,
                ContactNames.columns,
                "contact_account_id LIKE ?",
                new String[]{String.valueOf(accountId)},
                "contact_account_id ASC");
        if (cursor != null) {
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                try {
                    contactBlockedStatus = cursor.getInt(cursor.getColumnIndex("contact_blocked_status"));
                } catch (Exception ignore) {
                } finally {
                    cursor.close();
                }
            } else {
                cursor.close();
            }
        }
        return contactBlockedStatus;
    }
}
