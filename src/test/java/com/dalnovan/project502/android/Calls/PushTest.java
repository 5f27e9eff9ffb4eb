/*
 * Tests how the app handles pushes while it is in the background: message, group, call, invite and
 * accept pushes. In each test another user's account posts to the backend, and deliver hands the
 * push queued for Alice to her app. The test then reads the notifications or started services that
 * result and replays their taps or actions. Several tests also log in extra RtmClient instances
 * for Bob or Carol, whose listeners put events into queues, to check what Alice's replies and call
 * answers send out. The @Before method sets up the background state that every test relies on.
 */
package com.dalnovan.project502.android.Calls;

import static com.dalnovan.project502.android.Calls.OneToOneCallTest.ALICE;
import static com.dalnovan.project502.android.Calls.OneToOneCallTest.BOB;
import static com.dalnovan.project502.android.Calls.OneToOneCallTest.CAROL;
import static com.dalnovan.project502.android.Calls.OneToOneCallTest.account;
import static com.dalnovan.project502.android.Calls.OneToOneCallTest.call;
import static com.dalnovan.project502.android.Calls.OneToOneCallTest.deliver;
import static com.dalnovan.project502.android.Calls.OneToOneCallTest.event;
import static com.dalnovan.project502.android.Calls.OneToOneCallTest.listener;
import static com.dalnovan.project502.android.Calls.OneToOneCallTest.nextStarted;
import static com.dalnovan.project502.android.Calls.OneToOneCallTest.push;
import static com.dalnovan.project502.android.Calls.OneToOneCallTest.signIn;
import static com.dalnovan.project502.android.Calls.OneToOneCallTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;
import com.dalnovan.project502.android.chat.NotificationLoadingActivity;
import com.dalnovan.project502.android.fcm.HeadsUpNotificationService;
import com.dalnovan.project502.android.fcm.NotificationLog;
import com.dalnovan.project502.android.main.MainActivity;
import com.dalnovan.project502.android.main.SplashActivity;
import com.dalnovan.project502.android.notifications.NotificationReceiver;

import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmCallEventListener;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import app.rtm.RtmClientManager;
import app.contacts.ContactsTable;
import app.messages.AppDatabase;
import app.media.ChatMessageHelper;
import contacts.ContactNames;

/**
 * The test plays the push server: it hands the app's RokFCMService the pushes the backend stand-in
 * queued for Alice while the app is in the background.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * A user who is not among Alice's contacts, used to send her an invite.
     */
    static final String DAN = "da000000-0000-4000-8000-000000000004";
    /** Bob's message push and call push to Alice, as his app posts them. */
    static final String HELLO = "{\"recipient\":\"" + ALICE + "\",\"channel_type\":\"Peer\",\"channel_id\":\"\",\"message\":\"hello\",\"sender_id\":\"" + BOB + "\"}";
    /**
     * Body of a call push; it names only the callee, and the caller is taken from the account that
     * posts it.
     */
    static final String CALL = "{\"callee_user_id\":\"" + ALICE + "\"}";

    @Before
    public void inBackground() throws Exception {
        signIn("alice@example.com", ALICE);
        ContactsTable.addContact(app, BOB, "Bob");
        // Marks the app as backgrounded and reports its process as cached to ActivityManager. Both
        // signals are set, so every push here is handled as if the app had no screen in front.
        ROKApplication.backgroundFlag.set(true);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, new String[]{app.getPackageName()});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(process));
    }

    /** A user's app posts to the backend, which queues a push for Alice; the push server hands it to her app. */
    void postAndDeliver(String email, String userId, String path, String body) throws Exception {
        // The account that posts is the sender, so the same body sent from Carol's account is a
        // push from Carol.
        call(account(email, userId), path, body);
        deliver(app, ALICE);
    }

    Notification notification(int id) throws InterruptedException {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Waits until a notification with this id is posted, then returns it.
        waitFor(() -> shadowOf(manager).getNotification(id) != null);
        return shadowOf(manager).getNotification(id);
    }

    /** The next service the app started, once it has started one. */
    Intent startedService() throws InterruptedException {
        // Polls about every 10 ms, up to 500 times (roughly five seconds), and returns null if no
        // service was started in that time.
        Intent ring = null;
        for (int i = 0; i < 500 && ring == null; i++) {
            ring = shadowOf(app).getNextStartedService();
            Thread.sleep(10);
        }
        return ring;
    }

    @Test
    public void messagePushNotifiesAndItsTapOpensTheChat() throws Exception {
        postAndDeliver("bob@example.com", BOB, "/push/chat", HELLO);
        Notification message = notification(13371339);
        // Checks that the message notification is posted on the expected channel and shows the
        // message text as its title.
        assertEquals("Nimbus", message.getChannelId());
        assertEquals("hello", shadowOf(message).getContentTitle().toString());

        // The saved intent is what the notification tap would launch; building
        // NotificationLoadingActivity from it plays the tap.
        Intent tap = shadowOf(message.contentIntent).getSavedIntent();
        Robolectric.buildActivity(NotificationLoadingActivity.class, tap).setup();
        Intent chat = nextStarted(app, DalnoVanChannelMessageActivity.class);
        assertEquals(BOB, chat.getStringExtra("targetID"));
        assertTrue(chat.getBooleanExtra("chatMode", false));
    }

    @Test
    public void tappingTheSecondSendersMessageOpensTheirChat() throws Exception {
        ContactsTable.addContact(app, CAROL, "Carol");
        postAndDeliver("bob@example.com", BOB, "/push/chat", HELLO);
        notification(13371339);
        postAndDeliver("carol@example.com", CAROL, "/push/chat", HELLO.replace(BOB, CAROL).replace("hello", "hi there"));
        Notification[] shown = new Notification[1];
        // The second message reuses the same notification id, so the wait continues until that
        // notification's title changes to Carol's text.
        waitFor(() -> (shown[0] = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(13371339)) != null
                && "hi there".equals(shadowOf(shown[0]).getContentTitle().toString()));

        Intent tap = shadowOf(shown[0].contentIntent).getSavedIntent();
        Robolectric.buildActivity(NotificationLoadingActivity.class, tap).setup();
        // The updated notification's tap must open Carol's chat, not Bob's.
        assertEquals(CAROL, nextStarted(app, DalnoVanChannelMessageActivity.class).getStringExtra("targetID"));
    }

    /** Bob's app, logged in to RTM, with the app's RTM session as its screens left it before going to the background. */
    RtmClient bobsApp(BlockingQueue<Object[]> bobEvents) {
        // Builds the main screen and sends it to the background, so the app's RTM session is left
        // as its screens left it.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        Object bobListener = listener(bobEvents);
        RtmClient bob = RtmClient.createInstance(app, "local-app", (RtmClientListener) bobListener);
        bob.getRtmCallManager().setEventListener((RtmCallEventListener) bobListener);
        // One listener object serves as both the client and call listener, so every event Bob's
        // client receives goes into the one queue.
        bob.login(null, BOB, null);
        return bob;
    }

    /** The system hands the message notification's reply action, with the typed text, to the receiver. */
    void reply(String typed) throws InterruptedException {
        // The first action of the message notification is taken as the reply action.
        Notification.Action reply = notification(13371339).actions[0];
        Intent intent = shadowOf(reply.actionIntent).getSavedIntent();
        Bundle text = new Bundle();
        // The text is filed under this key in the remote-input results so the receiver reads it as
        // the typed reply.
        text.putCharSequence("DalnoVanNotificationReply", typed);
        RemoteInput.addResultsToIntent(reply.getRemoteInputs(), intent, text);
        // Calls the receiver directly, as the system would when the reply is sent.
        new NotificationReceiver().onReceive(app, intent);
    }

    /** The rows of alice's chat the intent opens, once the last one is drawn. */
    RecyclerView rows(Intent chat) throws InterruptedException {
        RecyclerView rows = Robolectric.buildActivity(DalnoVanChannelMessageActivity.class, chat).setup().get().findViewById(R.id.message_list);
        // Waits until the list has items and its last row has a view holder, so lastOwnRow can
        // read that row.
        waitFor(() -> rows.getAdapter().getItemCount() > 0 && rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1) != null);
        return rows;
    }

    static String lastOwnRow(RecyclerView rows) {
        // Reads the last row's item_msg_r text view, which lastOwnRow treats as the text of
        // Alice's own message.
        return ((TextView) rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.item_msg_r)).getText().toString();
    }

    @Test
    public void replyFromMessageNotificationReachesTheSender() throws Exception {
        BlockingQueue<Object[]> bobEvents = new LinkedBlockingQueue<>();
        bobsApp(bobEvents);
        postAndDeliver("bob@example.com", BOB, "/push/chat", HELLO);
        reply("hi Bob");
        // Bob's app keeps it: the chat's JSON addressed to him, with the reply as its text.
        String sent = ((RtmMessage) event(bobEvents, "onMessageReceived")[0]).getText();
        assertEquals("hi Bob", ChatMessageHelper.getTextComponent(sent));
        assertTrue(ChatMessageHelper.isAddressedToSelf(sent));
        // The reply also posts a notification of its own, whose title is the reply text.
        assertEquals("hi Bob", shadowOf(notification(23371300)).getContentTitle().toString());

        // Alice's chat with Bob shows the reply as her own row.
        Intent chat = new Intent(app, DalnoVanChannelMessageActivity.class).putExtra("chatMode", true).putExtra("targetID", BOB);
        assertEquals("hi Bob", lastOwnRow(rows(chat)));
    }

    @Test
    public void replyFromAGroupMessageNotificationReachesTheGroupAndIsKeptOnce() throws Exception {
        BlockingQueue<Object[]> bobEvents = new LinkedBlockingQueue<>();
        RtmClient bob = bobsApp(bobEvents);
        // Bob's first message in "Harbour walk", which he started with alice and carol: alice's app keeps the group.
        RtmMessage first = bob.createMessage();
        // The raw JSON gives the channel's members, owner, name and id, so Alice's app can record
        // the group when the message arrives.
        first.setRawMessage(("{\"accountTo\":\"" + ALICE + "\",\"accountFrom\":\"" + BOB + "\",\"message\":{\"type\":\"standard\",\"id\":\"w1\",\"channel\":{\"members\":[\"" + BOB + "\",\"" + ALICE + "\",\"" + CAROL
                + "\"],\"owner\":\"" + BOB + "\",\"name\":\"Harbour walk\",\"id\":\"HW-1\"},\"component\":[{\"position\":0,\"asset\":{\"model\":\"text\",\"text\":\"who has the map?\"}}],\"timestampCreated\":1}}").getBytes(StandardCharsets.UTF_8));
        bob.sendMessageToPeer(ALICE, first, null, null);
        // Runs the database lookup on a pool thread and joins it, then repeats until the group has
        // been saved with an admin.
        waitFor(() -> CompletableFuture.supplyAsync(() -> AppDatabase.getInstance(app).database.userDao().getChannelAdminId("HW-1")).join() != null);
        // Alice's group chat, left behind, holds the group's channel on her client; carol has the group open.
        Intent walk = new Intent(app, DalnoVanChannelMessageActivity.class).putExtra("chatMode", false).putExtra("targetID", "HW-1").putExtra("channel_name", "Harbour walk");
        // Opening the group chat once joins the group's channel on Alice's client, which the reply
        // is later sent through.
        rows(walk);
        BlockingQueue<Object[]> carolEvents = new LinkedBlockingQueue<>();
        RtmClient carol = RtmClient.createInstance(app, "local-app", (RtmClientListener) listener(new LinkedBlockingQueue<>()));
        carol.login(null, CAROL, null);
        // A dynamic proxy records the name and arguments of every channel callback in carolEvents
        // and returns null for every method.
        carol.createChannel("HW-1", (RtmChannelListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{RtmChannelListener.class},
                (proxy, method, args) -> {
                    carolEvents.add(new Object[]{method.getName(), args});
                    return null;
                })).join(null);

        // A group push: channel_type is Channel, and channel_id names the group.
        postAndDeliver("bob@example.com", BOB, "/push/chat", "{\"recipient\":\"" + ALICE + "\",\"channel_type\":\"Channel\",\"channel_id\":\"HW-1\",\"message\":\"Message from bob in group Harbour walk\",\"sender_id\":\"" + BOB + "\"}");
        reply("I have the map");
        // Bob's app and carol's open group get the group's JSON with the reply as its text.
        String sent = ((RtmMessage) event(bobEvents, "onMessageReceived")[0]).getText();
        assertEquals("I have the map", ChatMessageHelper.getTextComponent(sent));
        assertEquals("HW-1", ChatMessageHelper.getChannelId(sent));
        assertEquals("Harbour walk", ChatMessageHelper.getChannelName(sent));
        assertEquals(BOB, ChatMessageHelper.getChannelOwner(sent));
        // Carol's open channel must also receive the reply text, not only Bob's client.
        assertEquals("I have the map", ChatMessageHelper.getTextComponent(((RtmMessage) event(carolEvents, "onMessageReceived")[0]).getText()));
        // Alice's group, opened again once the saves are done, lists bob's message, then her reply once, as her own row.
        boolean[] settled = {false};
        // AsyncTask.execute runs tasks one at a time on its serial executor, so this flag is set
        // only after the saves queued before it have run.
        AsyncTask.execute(() -> settled[0] = true);
        waitFor(() -> settled[0]);
        RecyclerView rows = rows(walk);
        // The count checks that the reply is stored only once; a second copy would push it above
        // three.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("I have the map", lastOwnRow(rows));
    }

    @Test
    public void eachMissedCallNoticeOpensItsCallersChatInTheOpenApp() throws Exception {
        ContactsTable.addContact(app, CAROL, "Carol");
        // The app is open, its main screen in the background.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        // Each caller in turn, so the second missed-call notice must replace the first and open
        // Carol's chat.
        for (String[] caller : new String[][]{{"bob@example.com", BOB, "Bob"}, {"carol@example.com", CAROL, "Carol"}}) {
            // The call push rings until the wait ends; the tap reaches the open main screen.
            postAndDeliver(caller[0], caller[1], "/push/call", CALL);
            ServiceController<HeadsUpNotificationService> heads = Robolectric.buildService(HeadsUpNotificationService.class, startedService()).create().startCommand(0, 1);
            // Advancing the main looper by ten seconds lets the unanswered ring time out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            heads.destroy();
            Notification[] missed = new Notification[1];
            // Both callers' notices share one id, so the wait continues until the summary names
            // the current caller.
            waitFor(() -> (missed[0] = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(23371302)) != null
                    && ("Called by " + caller[2]).equals(String.valueOf(missed[0].extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT))));
            // Delivers the tap to the main screen that is already open, instead of starting a new
            // one.
            main.newIntent(shadowOf(missed[0].contentIntent).getSavedIntent());
            assertEquals(caller[1], nextStarted(app, DalnoVanChannelMessageActivity.class).getStringExtra("targetID"));
        }
    }

    @Test
    public void callPushRingsUntilTheWaitEndsWithAMissedCall() throws Exception {
        postAndDeliver("bob@example.com", BOB, "/push/call", CALL);
        Intent ring = startedService();
        assertEquals(HeadsUpNotificationService.class.getName(), ring.getComponent().getClassName());
        assertEquals(BOB, ring.getStringExtra("callerId"));
        // The ringing service is built from the intent the push started, since Robolectric only
        // records that intent.
        ServiceController<HeadsUpNotificationService> heads = Robolectric.buildService(HeadsUpNotificationService.class, ring).create().startCommand(0, 1);

        Notification incoming = shadowOf(heads.get()).getLastForegroundNotification();
        assertEquals("Incoming Call form Bob", shadowOf(incoming).getContentText().toString());
        Intent tap = shadowOf(incoming.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("RokFcmCall", tap.getStringExtra("ExtraFcmType"));
        assertEquals(BOB, tap.getStringExtra("ExtraCallerId"));
        // Two actions; the accept test below uses index 0, and the reject test uses index 1,
        // titled Reject.
        assertEquals(2, incoming.actions.length);

        // No answer within ten seconds: the ringing stops and the missed call names the caller.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("Called by Bob", notification(23371302).extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
        // After the timeout the service stops itself as well as posting the missed call.
        assertTrue(shadowOf(heads.get()).isStoppedBySelf());

        // The call is in the notification log screen.
        NotificationLog log = Robolectric.buildActivity(NotificationLog.class).setup().get();
        // The adapter is set after the log has loaded, so the test waits for it before reading the
        // first entry.
        waitFor(() -> log.adapter != null);
        assertEquals(BOB, log.adapter.items.get(0).senderId);
    }

    @Test
    public void acceptingAHeadsUpCallAnswersOnlyThatCaller() throws Exception {
        // Bob's call rang out and its service ended; then Carol calls.
        postAndDeliver("bob@example.com", BOB, "/push/call", CALL);
        // Bob's service is started, then destroyed at once, playing a ring that has already ended.
        HeadsUpNotificationService rangOut = Robolectric.buildService(HeadsUpNotificationService.class, startedService()).create().startCommand(0, 1).destroy().get();
        // The ended service no longer hears the call events, so Carol's call is handled once.
        assertFalse(RtmClientManager.getInstance().eventListener.listeners.contains(rangOut));
        postAndDeliver("carol@example.com", CAROL, "/push/call", CALL);
        HeadsUpNotificationService carol = Robolectric.buildService(HeadsUpNotificationService.class, startedService()).create().startCommand(0, 1).get();

        // The system lists Carol's ringing service as running.
        ActivityManager.RunningServiceInfo ringing = new ActivityManager.RunningServiceInfo();
        ringing.service = new ComponentName(app, HeadsUpNotificationService.class);
        // Lists Carol's service as running so the accept handling sees a live ringing service.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(List.of(ringing));
        shadowOf(carol).getLastForegroundNotification().actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> answered = new ArrayList<>();
        // Drains every started activity and keeps only SplashActivity launches, so a second
        // answer, such as one for Bob, would show up in the list.
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            if (next.getComponent().getClassName().equals(SplashActivity.class.getName())) answered.add(next.getStringExtra("ExtraCallerId"));
        }
        assertEquals(List.of(CAROL), answered);
        // The answered call leaves no missed-call notice: a task queued after the receiver's work has run.
        boolean[] settled = {false};
        // Same serial-executor flag as above, so the check runs only after the accept's queued
        // work has finished.
        AsyncTask.execute(() -> settled[0] = true);
        waitFor(() -> settled[0]);
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(23371302));
    }

    @Test
    public void rejectFromTheIncomingCallNotificationRefusesTheCallBusy() throws Exception {
        // Alice's app went to the background with its RTM session; Bob calls (push, then invitation).
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        // Set again after the main screen's lifecycle calls, so the app still counts as
        // backgrounded when the invitation arrives.
        ROKApplication.backgroundFlag.set(true);
        BlockingQueue<Object[]> bobEvents = new LinkedBlockingQueue<>();
        Object bobListener = listener(bobEvents);
        RtmClient bob = RtmClient.createInstance(app, "local-app", (RtmClientListener) bobListener);
        bob.getRtmCallManager().setEventListener((RtmCallEventListener) bobListener);
        bob.login(null, BOB, null);
        postAndDeliver("bob@example.com", BOB, "/push/call", CALL);
        LocalInvitation invitation = bob.getRtmCallManager().createLocalInvitation(ALICE);
        // The invitation content joins the callee's and the caller's ids with a hyphen.
        invitation.setContent(ALICE + "-" + BOB);
        bob.getRtmCallManager().sendLocalInvitation(invitation, null);
        // Waits until Alice's app holds Bob's invitation, so the reject has an invitation to
        // refuse.
        waitFor(() -> ROKApplication.instance.callState.remoteInvitation != null);
        Intent ring = startedService();
        HeadsUpNotificationService heads = Robolectric.buildService(HeadsUpNotificationService.class, ring).create().startCommand(0, 1).get();

        Notification.Action reject = shadowOf(heads).getLastForegroundNotification().actions[1];
        assertEquals("Reject", reject.title.toString());
        reject.actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // Argument 1 of Bob's refused event is the response, which must be busy.
        assertEquals("busy", event(bobEvents, "onLocalInvitationRefused")[1]);
    }

    @Test
    public void invitePushesUpdateTheContactAndNotify() throws Exception {
        Intent[] receipt = new Intent[1];
        // Captures the local broadcast the app sends after updating a contact's invite status.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                receipt[0] = intent;
            }
        }, new IntentFilter("EventActionInviteReceipt"));
        // The raw data payload reports that Bob has accepted.
        push(app, "payload", "{\"contact\":{\"contact\":\"" + BOB + "\",\"status\":\"accepted\"}}");
        waitFor(() -> receipt[0] != null);
        assertEquals(BOB, receipt[0].getStringExtra("ExtraReceiptUserId"));
        assertEquals("accepted", receipt[0].getStringExtra("ExtraReceiptStatus"));

        // Dan invites Alice (the backend keeps invites, and other tests call Bob as her contact).
        postAndDeliver("dan@example.com", DAN, "/invite/send", "{\"recipient\":\"" + ALICE + "\"}");
        Notification invite = notification(13371339);
        assertEquals("dan", shadowOf(invite).getContentTitle().toString());
        Intent tap = shadowOf(invite.contentIntent).getSavedIntent();
        assertEquals("RokFcmInvite", tap.getStringExtra("ExtraFcmType"));
        assertEquals(DAN, tap.getStringExtra("ExtraCallerId"));
        // The invite must leave exactly one pending contact row for Dan.
        try (Cursor contact = app.getContentResolver().query(ContactNames.CONTENT_URI, null, "contact_account_id = ? AND contact_invite_status = 'pending'", new String[]{DAN}, null)) {
            assertEquals(1, contact.getCount());
        }
    }

    @Test
    public void acceptPushShowsTheFriendNotification() throws Exception {
        // An accept push carries its type, sender and title as separate data fields, and the title
        // becomes the notification title.
        push(app, "type", "accept", "sender", BOB, "title", "bob accepted your invitation");
        assertEquals("bob accepted your invitation", shadowOf(notification(13371339)).getContentTitle().toString());
    }
}
