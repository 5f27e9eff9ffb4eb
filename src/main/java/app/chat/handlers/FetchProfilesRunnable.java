/*
 * Posts an empty text body to the profile-ids URL and turns each returned profile into a
 * ContactItem owned by the signed-in user. It appends those items to the search fragment's
 * contacts list and then asks the fragment to refresh on the UI thread. The reply arrives in the
 * anonymous HttpBase's onResult, which must call super first so that this.response is filled.
 */
package app.chat.handlers;

import android.util.Log;

import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.chat.SearchFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.chitchat.HttpBase;
import app.messages.ContactItem;

import okhttp3.Response;

public final class FetchProfilesRunnable
implements Runnable {
    private final SearchFragment fragment;

    public FetchProfilesRunnable(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        String string2 = this.fragment.getString(R.string.url_get_profile_ids);
        Log.d("ContactListFragment", "setupViews getProfileId url=" + string2);
        new HttpBase(){

            @Override
            public final void onResult(Object object) throws JSONException {
                // super.onResult parses the Response into this.response, and the jsonObject read
                // on the next line depends on it.
                super.onResult((Response)object);
                JSONArray profiles = this.response.jsonObject.getJSONArray("profiles");
                if (profiles != null) {
                    for (int i = 0; i < profiles.length(); ++i) {
                        JSONObject jSONObject = profiles.getJSONObject(i);
                        if (jSONObject == null) continue;
                        String string2 = jSONObject.getString("username");
                        String string3 = jSONObject.getString("user_id");
                        ContactItem contactItem = new ContactItem();
                        contactItem.ownerName = ROKApplication.instance.getUserName();
                        contactItem.ownerId = ROKApplication.instance.getUserID();
                        contactItem.currentUserName = ROKApplication.instance.getUserName();
                        contactItem.userName = string2;
                        contactItem.userId = string3;
                        // The username also fills phoneNumber, so each contact's phone field holds
                        // the username, not a number.
                        contactItem.phoneNumber = string2;
                        // Contacts are appended, never replaced, so a second run adds every
                        // profile again.
                        FetchProfilesRunnable.this.fragment.contacts.add(contactItem);
                    }
                    // The refresh goes through SearchFragment.instance's activity rather than this
                    // fragment's. It runs once after the whole array is read, and only when the
                    // array is non-null.
                    SearchFragment.instance.getActivity().runOnUiThread(() -> FetchProfilesRunnable.this.fragment.refreshContacts());
                }
            }

        }.httpPost(string2, "", "text/plain");
    }
}
