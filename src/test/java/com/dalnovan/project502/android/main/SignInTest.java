/*
 * Runs the sign-in, sign-up, invitation and tab flows end to end against a local BackendServer,
 * started before each test on BackendServer.PORT. The test plays the browser with signIn, which
 * reads the token from the SSO page's redirect. It calls the API directly with call to set up or
 * inspect accounts. The app is then driven through SplashActivity's deep link, SignupActivity,
 * UsernameActivity and ChitChatInviteReceivedActivity, with nextScreen catching each activity
 * start. Checks that depend on background work poll with waitFor, either on the app's stored
 * preferences and provider rows or on the backend's replies.
 */
package com.dalnovan.project502.android.main;

import static com.dalnovan.project502.android.main.SplashStartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.invite.ChitChatInviteReceivedActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.account.PrefsStore;
import backend.BackendServer;
import contacts.ContactNames;
import permissions.Permissions;

/**
 * Sign-in through the SSO page to the main screen, sign-up of a new email, the invitation screen
 * and the main screen's tabs, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        // start returns the server already running if there is one, so it is created once per
        // process and keeps its accounts across tests. That is why each test signs in with its own
        // email.
        BackendServer.start(BackendServer.PORT);
    }

    /** Plays the browser: signs the email in on the SSO page and returns the token it redirects with. */
    static String signIn(String email) throws Exception {
        // The email is appended without encoding, so it must already be safe in a URL, as the test
        // addresses are.
        HttpURLConnection page = (HttpURLConnection) new URL("http://127.0.0.1:" + BackendServer.PORT
                + "/sso/signup?redirect_uri=chitchat://signin&email=" + email).openConnection();
        page.setInstanceFollowRedirects(false);
        return Uri.parse(page.getHeaderField("Location")).getQueryParameter("token");
    }

    /**
     * Sends one request with the token as a Bearer header and an optional body, and parses the
     * reply as JSON whatever its status. Codes of 400 and above are read from the error stream,
     * because getInputStream throws for them.
     */
    static JSONObject call(String method, String path, String token, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + BackendServer.PORT + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", "Bearer " + token);
        if (body != null) {
            // setDoOutput must be set before the output stream is opened; callers making GET
            // requests pass a null body.
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * Grants the media permissions up front so the splash does not stop at its permission request.
     * It also sets FLAG_ACTIVITY_NEW_TASK, because SplashStartTest shows that a splash started
     * without it finishes and relaunches itself.
     */
    private ActivityController<SplashActivity> splash() {
        shadowOf(app).grantPermissions(Permissions.getMediaPermissions());
        Intent intent = new Intent(app, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    /**
     * Waits for the next activity start recorded on the application. getNextStartedActivity
     * removes what it returns, so the first intent found is kept rather than polled again.
     */
    private Intent nextScreen() throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> next[0] != null || (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void ssoSignInOpensTheMainScreenAndTheStoredTokenSkipsTheButtons() throws Exception {
        String token = signIn("sso-carol@example.com");
        // The backend account carol exists before the app signs in, and the deep link below must
        // then lead to the main screen.
        call("POST", "/account/details?device_id=d&user_id=carol&username=carol", token, "{}");
        // The stored token is one the backend does not know, yet the splash must still show the
        // login button.
        PrefsStore.putPrefString("bearer-token", "unknown");
        ActivityController<SplashActivity> splash = splash();
        splash.get().processStartup();
        waitFor(() -> splash.get().loginButton.getVisibility() == View.VISIBLE);
        splash.get().loginButton.performClick();
        Intent page = nextScreen();
        // The login button opens the SSO page as an intent whose data starts with url_sso_signup.
        assertTrue(page.getDataString().startsWith(app.getString(R.string.url_sso_signup)));

        // newIntent delivers the deep link the SSO redirect points to, carrying the token and the
        // email.
        splash.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("chitchat://signin?token=" + token + "&email=sso-carol@example.com")));
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals("carol", ROKApplication.instance.getUserID());

        // The next start: a new process keeps only the stored preferences.
        ROKApplication.instance.cachedAccount = null;
        // With the cached account cleared, a fresh splash must reach the main screen from the
        // stored preferences alone.
        splash().get().processStartup();
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        // Once the first start has cached the account, the second opens the main screen at once and fetches
        // the details behind it: that fetch ends within this test and opens the main screen no second time.
        waitFor(() -> !ShadowToast.showedToast("Level 2 ") || ShadowToast.showedToast("Level 1"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void accountRegistrationFetchesTheRtmToken() throws Exception {
        String token = signIn("dave@example.com");
        call("POST", "/account/details?device_id=d&user_id=dave&username=dave", token, "{}");
        ROKApplication.instance.setDeviceId("device-1");
        ActivityController<SplashActivity> splash = splash();
        splash.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("chitchat://signin?token=" + token + "&email=dave@example.com")));
        // The RTM token is polled for after sign-in. The backend issues tokens that begin with
        // rtm- and the user id, so the prefix shows the token was fetched for dave.
        waitFor(() -> PrefsStore.getPrefString("rtm-token", null) != null);
        assertTrue(PrefsStore.getPrefString("rtm-token", null).startsWith("rtm-dave"));

        // A second user of the RTM hub sees the app's user online.
        RtmClient other = RtmClient.createInstance(app, "local-app", null);
        // A ConcurrentHashMap is used because onSuccess may run on another thread while waitFor
        // reads the map from the test thread.
        Map<String, Boolean> online = new ConcurrentHashMap<>();
        waitFor(() -> {
            // The query is sent again on every poll, since each answer arrives later through the
            // callback.
            other.queryPeersOnlineStatus(Collections.singleton("dave"), new ResultCallback<Map<String, Boolean>>() {
                public void onSuccess(Map<String, Boolean> status) {
                    online.putAll(status);
                }

                // Failures are ignored, and the next poll simply asks again.
                public void onFailure(ErrorInfo errorInfo) {
                }
            });
            return Boolean.TRUE.equals(online.get("dave"));
        });
    }

    @Test
    public void signUpAsksForAUsernameAndCreatesTheAccount() throws Exception {
        String token = signIn("erin@example.com");
        ROKApplication.instance.setDeviceId("device-2");
        ActivityController<SplashActivity> splash = splash();
        splash.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("chitchat://signin?token=" + token + "&email=erin@example.com")));
        // No backend account exists for this email, so sign-in leads to SignupActivity.
        // Robolectric does not launch started activities itself, so each screen is built from the
        // intent nextScreen caught.
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class, nextScreen()).setup().get();
        signup.findViewById(R.id.btnContinue).performClick();
        UsernameActivity username = Robolectric.buildActivity(UsernameActivity.class, nextScreen()).setup().get();

        // Finishing with an empty username must show the username_required toast, and idling the
        // main looper lets the toast be posted.
        username.findViewById(R.id.btnFinish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.username_required), ShadowToast.getTextOfLatestToast());

        ((EditText) username.findViewById(R.id.etUsername)).setText("erin");
        // With a name entered, the flow goes on to the main screen.
        username.findViewById(R.id.btnFinish).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        // The backend account must end up with the chosen username. Any exception, such as a reply
        // without a chitchat object, counts as not yet.
        waitFor(() -> {
            try {
                return call("GET", "/account", token, null).getJSONObject("chitchat").getString("username").equals("erin");
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void anAcceptedInvitationShowsOnBothAccounts() throws Exception {
        String frank = signIn("frank@example.com"), grace = signIn("grace@example.com");
        call("POST", "/account/details?device_id=d&user_id=frank&username=frank", frank, "{}");
        call("POST", "/account/details?device_id=d&user_id=grace&username=grace", grace, "{}");
        // frank invites grace through the API, so the backend holds the invitation before the app
        // acts as grace.
        call("POST", "/invite/send", frank, "{\"recipient\":\"grace\"}");
        // The app is signed in as grace by storing her token and user id directly, without going
        // through the splash.
        PrefsStore.putPrefString("bearer-token", grace);
        PrefsStore.putPrefString("userID", "grace");

        // The extras are those of an invite push that names frank as the caller.
        Intent intent = new Intent(app, ChitChatInviteReceivedActivity.class).putExtra("ExtraFcmType", "RokFcmInvite")
                .putExtra("ExtraCallerId", "frank").putExtra("ExtraCallerName", "frank");
        ChitChatInviteReceivedActivity screen = Robolectric.buildActivity(ChitChatInviteReceivedActivity.class, intent).setup().get();
        screen.findViewById(R.id.btnAccept).performClick();

        // The contact row for frank is read back from the provider, and moveToLast takes the
        // newest row if there is more than one.
        try (Cursor row = app.getContentResolver().query(ContactNames.CONTENT_URI, null, "contact_account_id=?", new String[] {"frank"}, null)) {
            assertTrue(row.moveToLast());
            assertEquals("accepted", row.getString(row.getColumnIndexOrThrow("contact_invite_status")));
        }
        // Accepting must also reach the backend, which frank's contact list shows as confirmed.
        waitFor(() -> {
            try {
                return call("GET", "/account", frank, null).getJSONObject("chitchat").getJSONArray("contacts").toString().contains("confirmed");
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void eachTabOpensItsFragment() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView tabs = (BottomNavigationView) main.navigationView;
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The names follow the order of the bottom navigation menu, so menu item i must open
        // fragments[i].
        String[] fragments = {"com.dalnovan.project502.android.chat.ChatFragment",
                "com.dalnovan.project502.android.Contacts.dalnovan.ChitChatContactListFragment", "app.calllog.ui.CallLogFragment",
                "com.dalnovan.project502.android.discover_page.Discover_fragment", "com.dalnovan.project502.android.settings.ui.SettingsFragment"};
        for (int i = 0; i < fragments.length; i++) {
            tabs.setSelectedItemId(tabs.getMenu().getItem(i).getItemId());
            // Idling the main looper lets the navigation transaction run before the primary
            // fragment is read.
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
            assertNotNull(shown);
            assertEquals(fragments[i], shown.getClass().getName());
        }
    }
}
