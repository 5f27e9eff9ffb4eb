package com.dalnovan.project502.android.Calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.Notification;
import android.app.NotificationManager;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.agora.openvcall.ui.NewCallActivity;
import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;
import com.dalnovan.project502.android.fcm.RokFCMService;
import com.dalnovan.project502.android.main.MainActivity;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.RtmCallEventListener;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;

import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import app.account.PrefsStore;
import app.call.CallUtils;
import app.messages.AppDatabase;
import app.rtm.RtmClientManager;
import app.calllog.provider.CallLog;
import app.contacts.ContactsTable;
import backend.BackendServer;
import contacts.ContactNames;
import permissions.Permissions;
import util.ChannelNames;

/**
 * Alice is the app's user; Bob is a second user of the RTM and RTC stand-ins, played by the test.
 */
@RunWith(RobolectricTestRunner.class)
public class OneToOneCallTest {
    /**
     * Fixed user ids; ChannelNames.build combines two of them into the name of the channel both
     * sides join.
     */
    static final String ALICE = "a11ce000-0000-4000-8000-000000000001";
    static final String BOB = "b0b00000-0000-4000-8000-000000000002";
    final Application app = RuntimeEnvironment.getApplication();
    static final String CAROL = "ca201000-0000-4000-8000-000000000003";
    /**
     * JUnit builds a new instance for each test, so every test starts with empty queues; the proxy
     * from listener fills them.
     */
    final BlockingQueue<Object[]> bobEvents = new LinkedBlockingQueue<>();
    final BlockingQueue<Object[]> carolEvents = new LinkedBlockingQueue<>();

    /**
     * All HTTP helpers build their URLs on this loopback address and the port BackendServer.start
     * listens on.
     */
    static final String BASE = "http://127.0.0.1:" + BackendServer.PORT;

    /** A user's account on the backend stand-in; returns its bearer token. */
    public static String account(String email, String userId) throws Exception {
        BackendServer.start(BackendServer.PORT);
        // The email goes into the query unencoded, so it must not hold characters such as & or #.
        HttpURLConnection page = (HttpURLConnection) new URL(BASE + "/sso/signup?redirect_uri=app&email=" + email).openConnection();
        // The token arrives in the redirect's Location header, which can only be read when the
        // redirect is not followed.
        page.setInstanceFollowRedirects(false);
        // The regex keeps what lies between token= and the next & or the end:
        // "app?token=t1&state=s" gives "t1". With no token= in the header, replaceFirst returns
        // the header unchanged.
        String token = page.getHeaderField("Location").replaceFirst(".*token=([^&]*).*", "$1");
        call(token, "/account/details?user_id=" + userId + "&username=" + email.replaceFirst("@.*", ""), null);
        return token;
    }

    /** One backend request as the token's user (a POST when there is a body); returns the body. */
    public static String call(String token, String path, String body) throws Exception {
        // A new connection for each request; the token is sent as it is, after "Bearer ".
        HttpURLConnection connection = (HttpURLConnection) new URL(BASE + path).openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + token);
        if (body != null) {
            // Enabling output turns the request into a POST; with no body it stays a GET.
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes());
        }
        // Any status other than 200 fails the test here; getResponseCode also sends the request
        // and waits for the reply.
        assertEquals(200, connection.getResponseCode());
        return new String(connection.getInputStream().readAllBytes());
    }

    /** Signs the app's user in, as the sign-in screens leave it; returns the bearer token. */
    static String signIn(String email, String userId) throws Exception {
        // Clears the RtmClientManager's static instance before the new user's preferences are
        // written, so nothing set up by an earlier sign-in in this process carries over.
        RtmClientManager.instance = null;
        String token = account(email, userId);
        PrefsStore.putPrefString("bearer-token", token);
        PrefsStore.putPrefString("userID", userId);
        // The RTM token the start screen fetched at sign-in.
        PrefsStore.putPrefString("rtm-token", call(token, "/rtm/token", null).replaceFirst(".*\"token\":\"([^\"]*)\".*", "$1"));
        // Every ringtone plays a second-long stand-in sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        return token;
    }

    /** An RTM client and call listener that puts each event in the queue as {name, args}. */
    static Object listener(BlockingQueue<Object[]> events) {
        // One proxy implements both listener interfaces, so the same object can be cast and
        // registered as the client listener and as the call listener.
        return Proxy.newProxyInstance(OneToOneCallTest.class.getClassLoader(), new Class<?>[]{RtmClientListener.class, RtmCallEventListener.class},
                (proxy, method, args) -> {
                    // Object's own methods are answered here rather than recorded: equals is
                    // identity, hashCode is 0 and toString is "listener", so the proxy can sit in
                    // collections without filling the queue.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "listener";
                    }
                    // Every other callback is queued as its method name and raw argument array;
                    // returning null suits callbacks that return nothing.
                    events.add(new Object[]{method.getName(), args});
                    return null;
                });
    }

    /** Bob's RTM client; every client and call event lands in bobEvents as {name, args}. */
    RtmClient bob() {
        // A single listener object serves both roles, so client and call events share bobEvents in
        // the order they happen.
        Object listener = listener(bobEvents);
        RtmClient client = RtmClient.createInstance(app, "local-app", (RtmClientListener) listener);
        client.getRtmCallManager().setEventListener((RtmCallEventListener) listener);
        // Logs in with no token and no result callback; the test does not wait here, as its later
        // reads of bobEvents wait for what it needs.
        client.login(null, BOB, null);
        return client;
    }

    /** Plays the push server: hands the app's push service one message with these data. */
    static String latestLoggedSender(Application app) {
        // The query runs on a separate thread and get() blocks until it returns, so the caller
        // sees the draft channel as it stands now.
        try {
            return Executors.newSingleThreadExecutor().submit(() ->
                    AppDatabase.getInstance(app).database.notificationLogDao().getLatestDraftChannel()).get();
        } catch (Exception e) {
            // Checked failures become an AssertionError, so the helper can be used inside
            // waitFor's BooleanSupplier, which cannot throw checked exceptions.
            throw new AssertionError(e);
        }
    }

    /**
     * The data alternate key and value: push(app, "k1", "v1", "k2", "v2") sets two extras. An odd
     * count runs past the array on the last key.
     */
    static void push(Application app, String... data) {
        Intent intent = new Intent(app, RokFCMService.class);
        for (int i = 0; i < data.length; i += 2) intent.putExtra(data[i], data[i + 1]);
        // startCommand passes flags 0 and start id 1, the way the system would deliver a first
        // start.
        Robolectric.buildService(RokFCMService.class, intent).create().startCommand(0, 1);
    }

    /** Plays the push server: hands the app's push service each push the backend queued for the user. */
    static void deliver(Application app, String userId) throws Exception {
        List<Map<String, String>> outbox = BackendServer.start(BackendServer.PORT).outbox;
        // Iterating and removing happen under the list's monitor, so code that also synchronizes
        // on it cannot change the list meanwhile.
        synchronized (outbox) {
            for (Iterator<Map<String, String>> queued = outbox.iterator(); queued.hasNext(); ) {
                Map<String, String> data = queued.next();
                // The "to" entry is taken out of the map so that only the payload becomes extras;
                // comparing through userId makes a map without "to" simply skipped.
                if (!userId.equals(data.remove("to"))) continue;
                // Removal through the iterator means a later deliver does not hand the same push
                // over again.
                queued.remove();
                Intent intent = new Intent(app, RokFCMService.class);
                data.forEach((key, value) -> intent.putExtra(key, value));
                // Each queued push is handed to a freshly built service, as a separate message
                // would be.
                Robolectric.buildService(RokFCMService.class, intent).create().startCommand(0, 1);
            }
        }
    }

    Object[] bobEvent(String name) throws InterruptedException {
        return event(bobEvents, name);
    }

    /**
     * Events of other names are taken from the queue and dropped, so a test must ask for events in
     * the order they arrive. With [onConnectionStateChanged, onRemoteInvitationReceived] queued,
     * asking for the second drops the first and returns the invitation's args, where args[0] is
     * the RemoteInvitation.
     */
    static Object[] event(BlockingQueue<Object[]> events, String name) throws InterruptedException {
        // Each poll waits up to five seconds; if the queue stays empty that long, the loop ends
        // and the test fails.
        for (Object[] event = events.poll(5, TimeUnit.SECONDS); event != null; event = events.poll(5, TimeUnit.SECONDS)) {
            if (event[0].equals(name)) return (Object[]) event[1];
        }
        throw new AssertionError("no " + name);
    }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of running the main looper's pending work and sleeping 10 ms, about
        // five seconds in all; the condition is checked on the test thread.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A condition still false after the last round fails the test here rather than returning
        // quietly.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Returns the first started intent whose component is the given class; intents for other
     * classes taken on the way are consumed and lost.
     */
    public static Intent nextStarted(Application app, Class<? extends Activity> type) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // The loop stops draining as soon as a match is found, so starts recorded after it
            // stay queued for the next call.
            for (Intent intent = shadowOf(app).getNextStartedActivity(); intent != null && found[0] == null; intent = shadowOf(app).getNextStartedActivity()) {
                if (intent.getComponent().getClassName().equals(type.getName())) found[0] = intent;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Reads the status of the peer's newest call-log row, -1 when there is none, and waits until
     * that status is above zero.
     */
    static int callLogStatus(Application app, String peer) throws InterruptedException {
        int[] status = {-1};
        waitFor(() -> {
            // Ordering by call_log_time DESC makes moveToFirst land on the most recent call with
            // this peer.
            try (Cursor cursor = app.getContentResolver().query(CallLog.CONTENT_URI, CallLog.PROJECTION, "call_log_number = ?", new String[]{peer}, "call_log_time DESC")) {
                status[0] = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("call_log_status")) : -1;
            }
            return status[0] > 0;
        });
        return status[0];
    }

    @Test
    public void placedCallRingsPeerAndAcceptJoinsBothToTheChannel() throws Exception {
        signIn("alice@example.com", ALICE);
        // With camera and microphone granted, callContact starts the call screen instead of asking
        // for them.
        shadowOf(app).grantPermissions(Permissions.getAudioCameraPermissions());
        RtmClient bob = bob();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

        CallUtils.callContact(main.get(), BOB, "Bob");
        // Robolectric only records the start, so the test builds the ringing screen itself from
        // the recorded intent.
        CallActivity ringing = Robolectric.buildActivity(CallActivity.class, nextStarted(app, CallActivity.class)).setup().get();
        // Main is paused and stopped, as it would be behind the call screen.
        main.pause().stop();
        RemoteInvitation invitation = (RemoteInvitation) bobEvent("onRemoteInvitationReceived")[0];
        String channel = ChannelNames.build(ALICE, BOB);
        assertEquals(channel, invitation.getContent());
        // Bob answers only after the ringing screen holds its RTC token.
        waitFor(() -> ringing.rtcToken != null);

        // Bob answers and joins the channel with his own engine.
        bob.getRtmCallManager().acceptRemoteInvitation(invitation, null);
        Intent inCall = nextStarted(app, NewCallActivity.class);
        assertEquals(channel, inCall.getStringExtra("key-calling-channel"));
        // A one-element array lets the anonymous handler hand back the uid it sees when Alice's
        // engine joins.
        int[] aliceUid = {0};
        RtcEngine bobEngine = RtcEngine.create(app, "local-app", new IRtcEngineEventHandler() {
            @Override
            public void onUserJoined(int uid, int elapsed) {
                aliceUid[0] = uid;
            }
        });
        // Bob's engine is in the channel before Alice's in-call screen is built.
        bobEngine.joinChannel("token", channel, null, 0);
        ActivityController<NewCallActivity> inCallScreen = Robolectric.buildActivity(NewCallActivity.class, inCall).setup();
        NewCallActivity call = inCallScreen.get();

        // Waits until the screen holds two surface views and Bob's engine has reported Alice's
        // uid.
        waitFor(() -> call.surfaceViews.size() == 2 && aliceUid[0] != 0);
        // Bob's video is shown large, with alice's own in the small-video dock.
        assertEquals(1, call.layoutType);
        assertTrue(ringing.isFinishing());
        assertNotNull(call.rtcEngine);
        assertEquals(2, callLogStatus(app, BOB));
        // Bob hangs up: alice's call ends with him.
        bobEngine.leaveChannel();
        waitFor(call::isFinishing);
        inCallScreen.destroy();
        // Destroying the in-call screen must also take it out of the RTM manager's listener list.
        assertFalse(RtmClientManager.getInstance().eventListener.listeners.contains(call));
    }

    @Test
    public void chatsVideoButtonCallsThePeer() throws Exception {
        signIn("alice@example.com", ALICE);
        ContactsTable.addContact(app, BOB, "Bob");
        // Extras that open the chat as a one-to-one conversation with Bob.
        Intent chat = new Intent(app, DalnoVanChannelMessageActivity.class).putExtra("chatMode", true).putExtra("targetID", BOB).putExtra("target_userName", "Bob");
        DalnoVanChannelMessageActivity screen = Robolectric.buildActivity(DalnoVanChannelMessageActivity.class, chat).setup().get();
        // Without camera and microphone, the button asks for them first; a second tap asks again.
        screen.findViewById(R.id.Vcall).performClick();
        screen.findViewById(R.id.Vcall).performClick();
        assertNotNull(shadowOf(screen).getLastRequestedPermission());
        // A contact who declined the invite gets the toast instead of a call.
        ContentValues declined = new ContentValues();
        // The id "carol" differs from CAROL, so only this inserted contact row speaks for it.
        declined.put("contact_account_id", "carol");
        declined.put("contact_invite_status", "declined");
        app.getContentResolver().insert(ContactNames.CONTENT_URI, declined);
        CallUtils.callContact(screen, "carol", "Carol");
        // Running the main looper lets the posted toast show before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.cannot_call_user, "Carol"), ShadowToast.getTextOfLatestToast());
        shadowOf(app).grantPermissions(Permissions.getAudioCameraPermissions());
        screen.findViewById(R.id.Vcall).performClick();
        Intent calling = nextStarted(app, CallActivity.class);
        assertEquals(BOB, calling.getStringExtra("key-calling-peer"));
        // Calls placed from the app carry role 1; ringIn's incoming call carries 16.
        assertEquals(1, calling.getIntExtra("key-calling-role", 0));
    }

    /** Bob calls Alice, who is on a screen of the app; her call screen opens ringing. */
    CallActivity ringIn(RtmClient bob, LocalInvitation[] sent) throws Exception {
        signIn("alice@example.com", ALICE);
        shadowOf(app).grantPermissions(Permissions.getAudioCameraPermissions());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The invitation is only sent once the app's RTM manager has its call manager.
        waitFor(() -> RtmClientManager.getInstance().callManager != null);
        // Bob's call post reaches Alice as a push before his invitation does.
        call(account("bob@example.com", BOB), "/push/call", "{\"callee_user_id\":\"" + ALICE + "\"}");
        deliver(app, ALICE);
        // The push is logged on a background thread; the missed-call notice reads the log.
        waitFor(() -> BOB.equals(latestLoggedSender(app)));
        // The invitation's content carries the channel name built from both ids.
        sent[0] = bob.getRtmCallManager().createLocalInvitation(ALICE);
        sent[0].setContent(ChannelNames.build(BOB, ALICE));
        bob.getRtmCallManager().sendLocalInvitation(sent[0], null);
        Intent incoming = nextStarted(app, CallActivity.class);
        assertEquals(16, incoming.getIntExtra("key-calling-role", 0));
        CallActivity ringing = Robolectric.buildActivity(CallActivity.class, incoming).setup().get();
        main.pause().stop();
        assertTrue(ringing.ringtonePlayer.isPlaying());
        return ringing;
    }

    @Test
    public void incomingCallAcceptedJoinsTheCallersChannel() throws Exception {
        RtmClient bob = bob();
        LocalInvitation[] sent = new LocalInvitation[1];
        CallActivity ringing = ringIn(bob, sent);

        ringing.findViewById(R.id.accept_call_btn).performClick();
        // Runs main-looper work scheduled up to half a second ahead, including any delayed steps
        // after the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Bob's side must see the acceptance before the in-call screen is looked for.
        bobEvent("onLocalInvitationAccepted");
        Intent inCall = nextStarted(app, NewCallActivity.class);
        assertEquals(ChannelNames.build(ALICE, BOB), inCall.getStringExtra("key-calling-channel"));
        assertTrue(ringing.isFinishing());
        assertEquals(17, callLogStatus(app, BOB));
    }

    @Test
    public void afterAnAnsweredCallEndsTheNextIncomingCallRings() throws Exception {
        RtmClient bob = bob();
        LocalInvitation[] sent = new LocalInvitation[1];
        // The first call is answered the same way as in the test above.
        ringIn(bob, sent).findViewById(R.id.accept_call_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Alice hangs up the answered call; its screen closes.
        ActivityController<NewCallActivity> inCall = Robolectric.buildActivity(NewCallActivity.class, nextStarted(app, NewCallActivity.class)).setup();
        // Hang-up asks for confirmation; the positive button of the latest dialog confirms it.
        inCall.get().findViewById(R.id.hang_up_id).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Destroying the screen ends the call before Bob rings again.
        inCall.destroy();

        // Bob calls again: the call rings instead of being refused busy.
        ringIn(bob, sent);
    }

    @Test
    public void declinedCallIsRefusedBusyAndCancelledCallLeavesMissedCall() throws Exception {
        RtmClient bob = bob();
        LocalInvitation[] sent = new LocalInvitation[1];
        CallActivity ringing = ringIn(bob, sent);
        // Hanging up while ringing declines the call; Bob receives the refusal with "busy" as its
        // response.
        ringing.findViewById(R.id.hang_up_btn).performClick();
        assertEquals("busy", bobEvent("onLocalInvitationRefused")[1]);
        assertTrue(ringing.isFinishing());
        assertEquals(18, callLogStatus(app, BOB));

        // Bob calls again and hangs up before Alice answers: her screen closes with a missed call.
        ContactsTable.addContact(app, BOB, "Bob");
        ringing = ringIn(bob, sent);
        // Bob cancels before Alice answers, so her ringing screen must close on its own.
        bob.getRtmCallManager().cancelLocalInvitation(sent[0], null);
        CallActivity missed = ringing;
        waitFor(missed::isFinishing);
        // The declined call may post its own notice late, before the contact was added: wait for this call's.
        waitFor(() -> {
            // The notice is read back by its fixed id, replaced on each new notice with that id.
            Notification notice = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(23371302);
            return notice != null && "Called by Bob".equals(shadowOf(notice).getContentText().toString());
        });
        assertEquals(20, callLogStatus(app, BOB));
    }

    @Test
    public void inCallControlsReachThePeerAndHangUpRecordsTheDuration() throws Exception {
        String alice = signIn("alice@example.com", ALICE);
        // Carol gets a backend account and Alice sends her an invitation, so she can later accept
        // it.
        String carol = account("carol@example.com", CAROL);
        call(alice, "/invite/send", "{\"recipient\":\"" + CAROL + "\"}");
        RtmClient bob = bob();
        String channel = ChannelNames.build(ALICE, BOB);
        // -1 marks that Bob's engine has not yet reported Alice's audio state.
        int[] audio = {-1};
        RtcEngine bobEngine = RtcEngine.create(app, "local-app", new IRtcEngineEventHandler() {
            @Override
            public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
                audio[0] = state;
            }
        });
        // Bob is in the channel before Alice's screen joins, so her screen finds him on arrival.
        bobEngine.joinChannel("token", channel, null, 0);
        // As BaseRtcActivity starts the in-call screen once the call is accepted.
        String callLogId = CallUtils.insertCallLog(app, BOB, 1);
        Intent intent = new Intent(app, NewCallActivity.class).putExtra("key-calling-channel", channel)
                .putExtra("key-call-log-id", callLogId).putExtra("key-rtc-token", "token");
        ActivityController<NewCallActivity> controller = Robolectric.buildActivity(NewCallActivity.class, intent).setup();
        NewCallActivity call = controller.get();
        // Two surface views mean Alice's own video and Bob's are both shown.
        waitFor(() -> call.surfaceViews.size() == 2);

        call.findViewById(R.id.mute_id).performClick();
        // Muting makes Bob's engine report Alice's audio state as 0.
        waitFor(() -> audio[0] == 0);
        // In the background the muted mic and the camera stay off, and come back as they were.
        controller.pause();
        // Pausing the screen turns the camera off along with the muted mic.
        assertTrue(call.audioMuted && call.videoMuted);
        controller.resume();
        assertTrue(call.audioMuted && call.videoMuted);
        call.findViewById(R.id.switch_speaker_id).performClick();
        waitFor(() -> call.audioRouting == 3);
        // After resume the camera was still off; this tap turns it back on.
        call.findViewById(R.id.view_id_video_icon).performClick();
        assertFalse(call.videoMuted);

        // Add member: Carol, a contact who accepted Alice's invitation, is invited into the same channel.
        call(carol, "/invite/status", "{\"recipient\":\"" + ALICE + "\",\"status\":\"accepted\"}");
        // Carol's client and call listeners are two separate proxies that feed the same queue.
        RtmClient carolClient = RtmClient.createInstance(app, "local-app", (RtmClientListener) listener(carolEvents));
        carolClient.getRtmCallManager().setEventListener((RtmCallEventListener) listener(carolEvents));
        carolClient.login(null, CAROL, null);
        // Add member opens a sheet listing the contacts that can be invited.
        call.findViewById(R.id.add_member_id).performClick();
        RecyclerView members = call.membersSheet.findViewById(R.id.membersRecyclerView);
        // Only Carol has accepted Alice's invitation, so the list settles at one row.
        waitFor(() -> members.getAdapter().getItemCount() == 1);
        // A RecyclerView only creates its child views during layout, so the test measures and lays
        // it out by hand before tapping the first row.
        members.measure(0, 0);
        members.layout(0, 0, 500, 500);
        members.getChildAt(0).performClick();
        RemoteInvitation invited = (RemoteInvitation) event(carolEvents, "onRemoteInvitationReceived")[0];
        assertEquals(channel, invited.getContent());

        // Hang up, five seconds into the call: Yes leaves the call and writes its duration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        call.findViewById(R.id.hang_up_id).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirmed dialog posted, so finishing can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(call.isFinishing());
        // Waits until this call's row carries a duration of five seconds or more.
        waitFor(() -> {
            try (Cursor cursor = app.getContentResolver().query(CallLog.CONTENT_URI, CallLog.PROJECTION, "call_log_id = ?", new String[]{callLogId}, null)) {
                return cursor.moveToFirst() && cursor.getLong(cursor.getColumnIndex("call_log_duration")) >= 5000;
            }
        });
        controller.destroy();
        bobEngine.leaveChannel();
    }

    @Test
    public void callsTabListsTheCallLogNewestFirstAndATapCallsBack() throws Exception {
        signIn("alice@example.com", ALICE);
        shadowOf(app).grantPermissions(Permissions.getAudioCameraPermissions());
        ContactsTable.addContact(app, BOB, "Bob");
        ContactsTable.addContact(app, CAROL, "Carol");
        // Bob's row is written with role 1, then its status is updated to 4.
        CallUtils.updateCallLogStatus(app, CallUtils.insertCallLog(app, BOB, 1), 4);
        // Keeps the two rows' times apart, so newest first puts Carol above Bob.
        Thread.sleep(5);
        CallUtils.updateCallLogStatus(app, CallUtils.insertCallLog(app, CAROL, 16), 17);
        // Waits until Carol's updated row can be read back before the tab opens.
        callLogStatus(app, CAROL);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_calls);
        // The tab's list exists only after the tab is shown, and fills in the background.
        waitFor(() -> main.findViewById(R.id.call_log_list) != null && ((ListView) main.findViewById(R.id.call_log_list)).getAdapter().getCount() >= 2);
        ListView list = main.findViewById(R.id.call_log_list);
        // Passing no view to reuse makes the adapter build a fresh row for position 0.
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("Carol", ((TextView) newest.findViewById(R.id.contact_name)).getText().toString());
        assertEquals(app.getString(R.string.incoming_call_accepted), ((TextView) newest.findViewById(R.id.tvCallStatus)).getText().toString());
        assertEquals(app.getString(R.string.time_just_now), ((TextView) newest.findViewById(R.id.call_time)).getText().toString());
        View older = list.getAdapter().getView(1, null, list);
        assertEquals(app.getString(R.string.outgoing_call_refused), ((TextView) older.findViewById(R.id.tvCallStatus)).getText().toString());

        // The call button on Bob's older row calls him back.
        older.findViewById(R.id.ivCallButton).performClick();
        assertEquals(BOB, nextStarted(app, CallActivity.class).getStringExtra("key-calling-peer"));
    }

    @Test
    public void callsTabsNewCallPicksAContactAndCallsThem() throws Exception {
        String alice = signIn("alice@example.com", ALICE);
        // Bob's account and his acceptance of Alice's invitation make him a contact with no calls
        // in her log.
        String bob = account("bob@example.com", BOB);
        shadowOf(app).grantPermissions(Permissions.getAudioCameraPermissions());
        // Bob accepted Alice's invitation and has no call in her log.
        call(alice, "/invite/send", "{\"recipient\":\"" + BOB + "\"}");
        call(bob, "/invite/status", "{\"recipient\":\"" + ALICE + "\",\"status\":\"accepted\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_calls);
        // The new-call button appears once the Calls tab has been shown.
        waitFor(() -> main.findViewById(R.id.new_call) != null);

        main.findViewById(R.id.new_call).performClick();
        View[] bobRow = new View[1];
        waitFor(() -> {
            ListView picker = main.findViewById(R.id.contact_list);
            // The picker may not exist yet; the null check keeps each round from failing until it
            // does.
            for (int i = 0; picker != null && i < picker.getAdapter().getCount(); i++) {
                View row = picker.getAdapter().getView(i, null, picker);
                // "bob" is the username that account derived from Bob's email.
                if ("bob".equals(((TextView) row.findViewById(R.id.display_name)).getText().toString())) bobRow[0] = row;
            }
            return bobRow[0] != null;
        });
        bobRow[0].findViewById(R.id.audioCallButton).performClick();
        assertEquals(BOB, nextStarted(app, CallActivity.class).getStringExtra("key-calling-peer"));
    }
}
