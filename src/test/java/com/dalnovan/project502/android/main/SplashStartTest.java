/*
 * Tests the app's start on SplashActivity under Robolectric. It checks that the application object
 * and singleton exist, and that a splash started without a new task finishes and restarts itself
 * with FLAG_ACTIVITY_NEW_TASK. It checks that the permission answer decides whether a push token
 * is fetched, and that network availability leads to device registration and the sign-in buttons.
 * It checks that an RTM peer message reaches the local broadcast and the message database. It also
 * holds waitFor, the polling helper the other test classes import.
 */
package com.dalnovan.project502.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.R;

import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.account.PrefsStore;
import app.messages.AppDatabase;
import app.rtm.RtmClientManager;
import permissions.Permissions;
import singleton.AppSingleton;

/**
 * The app's start: ROKApplication, the splash screen with its permissions, push token and device
 * registration, and the RTM session every screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Starts the splash with FLAG_ACTIVITY_NEW_TASK, the form in which it stays open instead of
     * restarting itself.
     */
    private SplashActivity launch() {
        Intent intent = new Intent(app, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /**
     * Polls up to 200 times, idling the main looper and sleeping 25 ms each round, which gives
     * posted callbacks and background threads about five seconds. The final assertTrue checks once
     * more and fails the test if the condition still does not hold. The condition may run many
     * times, so it must be safe to repeat.
     */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void appStartRestartsSplashInNewTaskAndTracksForeground() {
        assertSame(app, ROKApplication.instance);
        assertNotNull(AppSingleton.instance);
        // A splash built without flags must finish at once and ask for a restart in a new task.
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(first.isFinishing());
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        SplashActivity splash = launch();
        assertEquals("v2.4.6", ((TextView) splash.findViewById(R.id.tvVersion)).getText().toString());
        // A resumed splash must be the recorded foreground activity, and the app must not count as
        // in the background.
        assertSame(splash, ROKApplication.foregroundActivity.get());
        assertTrue(!ROKApplication.instance.isInBackground());
    }

    @Test
    public void grantedPermissionsGoOnToThePushTokenAndADenialStops() {
        // Each call launches a new splash, so the denied run and the granted run are separate, and
        // only the grant yields a push token.
        answerPermissions(PackageManager.PERMISSION_DENIED);
        assertNull(ROKApplication.instance.getFcmToken());
        answerPermissions(PackageManager.PERMISSION_GRANTED);
        assertNotNull(ROKApplication.instance.getFcmToken());
    }

    private void answerPermissions(int answer) {
        SplashActivity splash = launch();
        // The permissions and request code come from the splash's own last request, so the answer
        // matches what it asked for.
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        int[] answers = new int[asked.length];
        // Every requested permission gets the same answer; for example, three asked permissions
        // get three DENIED or three GRANTED results.
        java.util.Arrays.fill(answers, answer);
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, asked, answers);
        // Idling lets the work posted by the result handler run before the token is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deviceRegistrationThenTheSignInButtons() throws Exception {
        shadowOf(app).grantPermissions(Permissions.getMediaPermissions());
        SplashActivity splash = launch();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric has no real network, so each registered network callback is told that a
        // network is available, which is what lets the splash go on.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(app.getSystemService(ConnectivityManager.class)).getNetworkCallbacks()) {
            callback.onAvailable(null);
        }
        waitFor(() -> splash.loginButton.getVisibility() == View.VISIBLE);
        assertNotNull(ROKApplication.instance.getDeviceID());
        assertEquals(View.VISIBLE, splash.signupButton.getVisibility());
    }

    @Test
    public void aPeerMessageIsSavedAndAnnouncedInAnyScreen() throws Exception {
        RtmClientManager.instance = null; // a new process: no RTM client yet
        // A stored user id and RTM token let the splash log in to RTM as alice without a sign-in.
        PrefsStore.putPrefString("userID", "alice");
        PrefsStore.putPrefString("rtm-token", "rtm-alice");
        List<Intent> announced = new ArrayList<>();
        // Collects every MESSAGERECEIVED local broadcast the app sends.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced.add(intent);
            }
        }, new IntentFilter("com.dalnovan.project502.android.MESSAGERECEIVED"));
        launch();

        // The proxies answer every listener and callback method with null, because the second
        // client only needs to log in as bob and send.
        RtmClientListener ignore = (RtmClientListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {RtmClientListener.class}, (proxy, method, args) -> null);
        RtmClient bob = RtmClient.createInstance(app, app.getString(R.string.agora_app_id), ignore);
        ResultCallback<Void> none = (ResultCallback<Void>) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ResultCallback.class}, (proxy, method, args) -> null);
        bob.login("rtm-bob", "bob", none);
        RtmMessage message = bob.createMessage();
        // The JSON names alice both as the recipient and as the channel id.
        message.setText("{\"accountTo\":\"alice\",\"message\":{\"text\":\"hello\",\"channel\":{\"id\":\"alice\"}}}");
        bob.sendMessageToPeer("alice", message, null, none);

        waitFor(() -> !announced.isEmpty());
        // Each poll submits one existsByUserId lookup to a single background thread and waits for
        // its answer. A failing lookup fails the test at once instead of counting as not yet.
        ExecutorService background = Executors.newSingleThreadExecutor();
        waitFor(() -> {
            try {
                return background.submit(() -> AppDatabase.getInstance(app).database.userDao().existsByUserId("bob")).get();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
