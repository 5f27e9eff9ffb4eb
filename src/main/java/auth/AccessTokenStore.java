package auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.dalnovan.project502.android.R;

import app.account.PrefsStore;

/**
 * Holds the bearer token that the SSO sign-in gives and the RTM token, both in the app's prefs,
 * and the small actions that open pages outside the app.
 */
public final class AccessTokenStore {

    public static final String TAG = "AccessTokenStore";

    /**
     * The SSO token saved under "bearer-token" at sign-in, or null before the first sign-in.
     */
    public static String getBearerToken() {
        return PrefsStore.getPrefString("bearer-token", null);
    }

    /**
     * The RTM token saved under "rtm-token", or null when none has been fetched yet.
     */
    public static String getAccessToken(Context context) {
        SharedPreferences prefs = PrefsStore.getPrefs(context);
        return prefs == null ? null : prefs.getString("rtm-token", null);
    }

    // Neither a custom tab nor a browser could open the sign-in page
    public static void handleSsoFailure(Activity activity) {
        Toast.makeText(activity, "Unable to open the sign-in page", Toast.LENGTH_LONG).show();
    }

    // Shares the app through the chooser
    public static void open(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name));
        activity.startActivity(Intent.createChooser(intent, null));
    }

    // No app could open the link
    public static void showOpenError(Activity activity) {
        Toast.makeText(activity, "Unable to open the link", Toast.LENGTH_SHORT).show();
    }
}
