/*
 * Drives the settings tab of MainActivity under Robolectric. Each test builds a fresh
 * MainActivity, navigates with its navController to a settings page, and waits until the nav host
 * shows that page's fragment. It then clicks rows and checks the views, preferences, started
 * intents or stored prefs that result. open always passes through the settings home first, and
 * shown returns the view of whatever page navigation landed on. Test data goes into preferences or
 * the contacts provider before the activity is built.
 */
package com.dalnovan.project502.android.main;

import static com.dalnovan.project502.android.main.SplashStartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.Preference;

import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.settings.pref.NotificationPrefFragment;
import com.dalnovan.project502.android.settings.pref.PrivacyPrefFragment;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.account.PrefsStore;
import app.databinding.SettingsBindingBase;
import contacts.ContactNames;

/**
 * The settings tab and its pages, opened from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens a settings page from the settings tab. */
    private static View open(MainActivity main, int destination) throws Exception {
        // The recursion is one level deep: any other destination first opens the settings home, so
        // the page is pushed on top of the settings tab as when a user opens it.
        if (destination != R.id.navigation_settingsPage) {
            open(main, R.id.navigation_settingsPage);
        }
        // navigate changes the destination at once, but the fragment may not have a view yet,
        // which is why shown waits for it.
        main.navController.navigate(destination);
        return shown(main);
    }

    private static View shown(MainActivity main) throws Exception {
        // The page fragments live in the nav host's child fragment manager, and its primary
        // navigation fragment is the one on screen.
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The expected class comes from the current destination, so the wait cannot return a
        // fragment left over from the previous page.
        String expected = ((FragmentNavigator.Destination) main.navController.getCurrentDestination()).getClassName();
        // A one-element array lets the lambda pass the fragment it found back out, because waitFor
        // only returns a boolean.
        Fragment[] shown = new Fragment[1];
        // All three conditions must hold: a fragment exists, it is the destination's class, and
        // its view has been created. Otherwise waitFor fails the test after about five seconds.
        waitFor(() -> (shown[0] = host.getChildFragmentManager().getPrimaryNavigationFragment()) != null
                && shown[0].getClass().getName().equals(expected) && shown[0].getView() != null);
        return shown[0].getView();
    }

    @Test
    public void theSettingsHomeShowsTheAccountAndItsRowsOpenThePages() throws Exception {
        // The name is stored percent-encoded, and the home must show it decoded, with %20 becoming
        // a space.
        PrefsStore.putPrefString("userName", "Ann%20Lee");
        PrefsStore.putPrefString("chitChatEmail", "ann@example.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = open(main, R.id.navigation_settingsPage);
        assertEquals("Ann Lee", ((TextView) home.findViewById(R.id.tvName)).getText().toString());
        assertEquals("ann@example.com", ((TextView) home.findViewById(R.id.tvIdCode)).getText().toString());
        assertEquals("v2.4.6", ((TextView) home.findViewById(R.id.tvVersion)).getText().toString());
        // The page title shows above the account header, not under it.
        TextView title = ((SettingsBindingBase) DataBindingUtil.getBinding(home)).headerBinding.label;
        // Index 1 of each array receives the view's y position in the window.
        int[] titleAt = new int[2], accountAt = new int[2];
        title.getLocationInWindow(titleAt);
        home.findViewById(R.id.layoutHeader).getLocationInWindow(accountAt);
        // For example, a title at y=100 with height 40 needs the header at y of 140 or more;
        // isShown also requires the title to be visible.
        assertTrue(title.isShown() && accountAt[1] >= titleAt[1] + title.getHeight());

        home.findViewById(R.id.llSettingsAccount).performClick();
        assertEquals(R.id.accountSettingsFragment, main.navController.getCurrentDestination().getId());
    }

    @Test
    public void thePrivacyRowOpensThePrivacyPageWithTheBlockedCount() throws Exception {
        // A blocked contact row is inserted through the provider before start, so the privacy
        // page's blocked count should read 1.
        ContentValues blocked = new ContentValues();
        blocked.put("contact_account_id", "zed");
        blocked.put("contact_invite_status", "blocked");
        app.getContentResolver().insert(ContactNames.CONTENT_URI, blocked);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The privacy row is on the page reached through settingEditProfileNav; after the click,
        // shown waits for the privacy page itself.
        open(main, R.id.settingEditProfileNav).findViewById(R.id.clPrivacy).performClick();
        shown(main);
        // The preferences sit three levels down: the nav host, then the page it shows, then the
        // fragment inside that page's fragmentContainerView2.
        PrivacyPrefFragment privacy = (PrivacyPrefFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().findFragmentById(R.id.fragmentContainerView2);
        Preference count = privacy.findPreference(app.getString(R.string.set_key_blocked_Contacts_count));
        // The count may be filled in after the page appears, so the summary is polled rather than
        // read once.
        waitFor(() -> "1".equals(String.valueOf(count.getSummary())));
    }

    @Test
    public void logoutForgetsTheAccountAndReturnsToTheSignIn() throws Exception {
        // A token is stored first, so the final assertNull proves that logout removed it.
        PrefsStore.putPrefString("bearer-token", "token");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        open(main, R.id.accountSettingsFragment).findViewById(R.id.clLogout).performClick();
        // Logout asks for confirmation, and the positive button of the latest alert dialog gives
        // it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so once an intent is found it is
        // kept in next[0] and not asked for again.
        waitFor(() -> next[0] != null || (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(SplashActivity.class.getName(), next[0].getComponent().getClassName());
        assertNull(PrefsStore.getPrefString("bearer-token", null));
    }

    @Test
    public void aChosenMessageToneIsSavedWhereTheNotificationsReadIt() throws Exception {
        // Every media source gets a 300 ms duration with no preparation delay, so Robolectric's
        // media player has info for any tone the chooser plays.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        open(main, R.id.notificationSettingsFragment);
        NotificationPrefFragment tones = (NotificationPrefFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().findFragmentById(R.id.fragmentContainerView2);
        Preference message = tones.findPreference(app.getString(R.string.set_key_message_notification_tone));
        // Clicking the tone preference opens a list dialog. Position 0 is picked first and
        // position 2 second, so the test checks that the last choice is the one saved.
        tones.onPreferenceTreeClick(message);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);

        // Mode 0 is MODE_PRIVATE; notification_tune is the preferences file the tone must be
        // written to.
        SharedPreferences tune = app.getSharedPreferences("notification_tune", 0);
        // The saved value is an android.resource URI built from the package name and the raw
        // resource id of the third beep.
        assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.message_beep_3,
                tune.getString(app.getString(R.string.set_key_message_notification_tone), null));
        assertEquals("Acme message beep 3", message.getSummary().toString());
    }

    @Test
    public void helpOpensTheMailTheTermsAndTheAppDetails() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A mail activity is registered for ACTION_SENDTO with mailto:, so the help page finds an
        // app that can take its mail intent.
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.applicationInfo = app.getApplicationInfo();
        mailApp.activityInfo.name = "Mail";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
        View help = open(main, R.id.helpSettingsFragment);
        help.findViewById(R.id.clHelpQn).performClick();
        // Each getNextStartedActivity takes the oldest start the application recorded, so the mail
        // intent is checked before the terms link.
        assertEquals("mailto:", shadowOf(app).getNextStartedActivity().getDataString());
        help.findViewById(R.id.llTermsAndConditions).performClick();
        assertEquals(app.getString(R.string.t_c_url), shadowOf(app).getNextStartedActivity().getDataString());

        help.findViewById(R.id.llAppInfo).performClick();
        // App info is a navigation destination, so its view is fetched with shown.
        View details = shown(main);
        assertTrue(((TextView) details.findViewById(R.id.tvCopyright)).getText().toString()
                .contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
        // The bottom navigation is hidden while the app details page is shown.
        assertEquals(View.GONE, main.navigationView.getVisibility());
    }
}
