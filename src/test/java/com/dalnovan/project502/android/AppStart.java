package com.dalnovan.project502.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;
import backend.DiscoverContent;
import permissions.Permissions;

/**
 * README's start command: starts the backend stand-in, launches the app from its launcher under
 * Robolectric and prints what each screen shows. It plays the host's part: the system (the
 * network becomes available), the browser (the sign-in page and its redirect back to the app) and
 * the user (a new email and its username). Run: mvn -q test -Dtest=AppStart [-Demail=...]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void start() throws Exception {
        // The Discover tab's content, as its owner adds it.
        DiscoverContent discover = BackendServer.start(BackendServer.PORT).discover;
        discover.add("m1", "G", "1001");
        discover.add("m2", "R", "1002");
        discover.add("m3", "G", "1003");
        shadowOf(app).grantPermissions(Permissions.getMediaPermissions());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> splashTask = controller(launch);
        if (splashTask.get().isFinishing()) {
            // The splash screen restarts itself in a new task.
            splashTask = controller(next());
        }
        Activity splash = splashTask.get();
        // The system: the network is available.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(app.getSystemService(ConnectivityManager.class)).getNetworkCallbacks()) {
            callback.onAvailable(null);
        }
        waitIdle();
        print(splash);
        if (!splash.isFinishing()) {
            // The user presses Login; the browser signs in with an email and follows the redirect.
            splash.findViewById(R.id.btnLogin).performClick();
            Intent page = next();
            String email = System.getProperty("email", "new.user@example.com");
            HttpURLConnection connection = (HttpURLConnection) new URL(page.getDataString() + "&email=" + URLEncoder.encode(email, "UTF-8")).openConnection();
            connection.setInstanceFollowRedirects(false);
            Uri deepLink = Uri.parse(connection.getHeaderField("Location"));
            System.out.println("== browser: " + page.getData().getPath() + " -> " + deepLink.getScheme() + "://" + deepLink.getHost());
            splashTask.newIntent(new Intent(Intent.ACTION_VIEW, deepLink));
            Activity screen = open(next());
            if (screen.findViewById(R.id.btnContinue) != null) {
                // A new account: accept the terms, then choose a username.
                screen.findViewById(R.id.btnContinue).performClick();
                screen = open(next());
                ((EditText) screen.findViewById(R.id.etUsername)).setText(email.replaceFirst("@.*", ""));
                screen.findViewById(R.id.btnFinish).performClick();
                screen = open(next());
            }
            // The user opens the Discover tab: a tile for each G-rated item of the content.
            screen.findViewById(R.id.navigation_discover).performClick();
            RecyclerView tiles = null;
            for (int i = 0; i < 100 && (tiles == null || tiles.getAdapter() == null); i++) {
                waitIdle();
                tiles = screen.findViewById(R.id.horizontalRecyclerView);
            }
            System.out.println("== Discover tab: " + tiles.getAdapter().getItemCount() + " tiles");
        }
    }

    private Activity open(Intent intent) throws Exception {
        Activity activity = controller(intent).get();
        waitIdle();
        print(activity);
        return activity;
    }

    private ActivityController<? extends Activity> controller(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The next screen the app starts, waiting for its background work. */
    private Intent next() throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) return intent;
            Thread.sleep(50);
        }
        throw new AssertionError("no next screen");
    }

    private void waitIdle() throws Exception {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
