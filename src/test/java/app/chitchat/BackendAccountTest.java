/*
 * Runs the app's HttpBase and ChitChatAccount requests against BackendServer, started once for the
 * class on its fixed port. Helpers sign in by following the sign-in page's redirect and storing
 * its token as the bearer token, sign up by posting account details, and wait for a response by
 * polling with the main looper idled. signUp always signs in first, so afterwards the session
 * belongs to the last user signed up.
 */
package app.chitchat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.database.ChitChatContentProvider;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.account.PrefsStore;
import contacts.ContactNames;
import backend.BackendServer;
import okhttp3.Response;

/** Sign-in, account details and invitations through HttpBase and ChitChatAccount against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackendAccountTest {

    private Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        BackendServer.start(BackendServer.PORT);
    }

    @Before
    public void setUp() {
        // Registered under the app's authority so that fetched account data can be written and
        // queried through the content resolver.
        Robolectric.setupContentProvider(ChitChatContentProvider.class, "com.dalnovan.project502.android");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static <T extends HttpBase> T await(T http) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about 10 seconds, each idling the main looper so callbacks
        // posted there run. The object is returned even if no response arrived, and the caller's
        // dereference then fails.
        for (int i = 0; i < 1000 && http.response == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return http;
    }

    /** Opens the sign-in page as SplashActivity addresses it and keeps the token of the deep link. */
    private void signIn(String email) throws InterruptedException {
        String[] location = new String[1];
        HttpBase page = new HttpBase() {
            @Override
            public void onResult(Object result) throws JSONException {
                // The Location header is the deep link the app would receive; it is captured here
                // because the test reads it after await returns.
                location[0] = ((Response) result).header("Location");
                super.onResult(result);
            }
        };
        page.httpGet(activity.getString(R.string.url_sso_signup) + activity.getString(R.string.sso_redirect_scheme)
                + "://" + activity.getString(R.string.sso_redirect_host) + "&application=p502&email=" + Uri.encode(email));
        await(page);
        Uri link = Uri.parse(location[0]);
        assertEquals(activity.getString(R.string.sso_redirect_host), link.getHost());
        assertEquals(email, link.getQueryParameter("email"));
        PrefsStore.putPrefString("bearer-token", link.getQueryParameter("token"));
    }

    private ChitChatAccount fetchAccount() throws InterruptedException {
        ChitChatAccount account = new ChitChatAccount();
        account.fetchAccountDetails(activity);
        return await(account);
    }

    /** Signs up as the app's post_account_details does and returns the new user id. */
    private String signUp(String email, String name) throws Exception {
        signIn(email);
        JSONObject body = new JSONObject().put("profile", new JSONObject().put("email", email).put("firstName", name));
        HttpBase post = new HttpBase();
        post.postJson(activity.getString(R.string.post_account_details, "device1", null, name), body);
        // The new user's id is read from chitchat.user_id of the JSON response.
        return await(post).response.jsonObject.getJSONObject("chitchat").getString("user_id");
    }

    @Test
    public void signInTokenFetchesAccountDetails() throws Exception {
        PrefsStore.putPrefString("bearer-token", null);
        // Without a token the request is refused with 401, and signed in with no account yet it
        // gets 404. After sign-up it gets 200, and the details land in ROKApplication.
        assertEquals(401, fetchAccount().response.responseCode);
        signIn("ann@example.org");
        assertEquals(404, fetchAccount().response.responseCode);
        String userId = signUp("ann@example.org", "ann");

        assertEquals(200, fetchAccount().response.responseCode);
        assertEquals(userId, ROKApplication.instance.getUserID());
        assertEquals("ann", ROKApplication.instance.getUserName());
        assertEquals("ann@example.org", ROKApplication.instance.getChitChatEmail());
    }

    @Test
    public void sentInviteIsPendingInRecipientsDetails() throws Exception {
        String bobId = signUp("bob@example.org", "bob");
        String carolId = signUp("carol@example.org", "carol");
        HttpBase invite = new HttpBase();
        // Sent while still signed in as the user of carolId, since signUp ends signed in.
        invite.postJson(activity.getString(R.string.url_invite_send), new JSONObject().put("recipient", bobId));
        assertEquals(200, await(invite).response.responseCode);

        signIn("bob@example.org");
        // Fetching the recipient's details stores the sender as a contact row, looked up here by
        // carolId.
        fetchAccount();
        try (Cursor cursor = activity.getContentResolver().query(ContactNames.CONTENT_URI, ContactNames.columns,
                "contact_account_id = ?", new String[] {carolId}, null)) {
            cursor.moveToFirst();
            assertEquals("pending", cursor.getString(cursor.getColumnIndex("contact_invite_status")));
        }
    }
}
