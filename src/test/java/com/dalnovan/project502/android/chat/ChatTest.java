/*
 * Robolectric tests of the chat between the app's signed-in user, alice, and a second RTM client,
 * bob. Bob stands in for the peer's app: he sends hand-built chat JSON and collects what alice
 * sends in bobInbox. Before each test, signIn starts the backend server if it is not running yet,
 * signs alice in through RtmClientManager and logs bob in. Tests then open screens with
 * Robolectric, drive them through clicks and the action-mode callback, and poll with waitFor until
 * delivery, downloads and database loads have finished. Several static helpers here (waiting,
 * sign-in, the JSON builder, forwarding) are also used by ChatMediaTest.
 */
package com.dalnovan.project502.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.account.PrefsStore;
import app.contacts.ContactsTable;
import app.media.ChatMessageHelper;
import app.messages.AppDatabase;
import app.media.RtmFileDownloader;
import app.model.ChatMessage;
import app.rtm.RtmClientManager;

import backend.BackendServer;

import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.main.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.ResultCallback;

import java.io.File;
import java.net.BindException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The app's user alice chats with bob, a second RTM client made here that plays bob's app.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Thread-safe because bob's listener adds to it while the test thread polls it.
     */
    private final List<RtmMessage> bobInbox = new CopyOnWriteArrayList<>();
    private RtmClient bob;

    /**
     * Polls at most 300 times, idling the main looper and then sleeping 10 ms each time, which is
     * about 3 seconds plus the work done. The condition is checked once more at the end and
     * asserted, so a condition that never holds fails the test rather than returning.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Room refuses the main thread: the check runs on another. */
    static boolean inBackground(BooleanSupplier check) {
        // supplyAsync runs the check on the common ForkJoinPool; join blocks until it is done and
        // rethrows any exception wrapped in a CompletionException.
        return CompletableFuture.supplyAsync(check::getAsBoolean).join();
    }

    /**
     * The callback sets flag[0] on success only; a failure leaves it false, so a waitFor on the
     * flag times out and fails.
     */
    static ResultCallback<Void> done(boolean[] flag) {
        return new ResultCallback<Void>() {
            public void onSuccess(Void unused) {
                flag[0] = true;
            }

            public void onFailure(ErrorInfo errorInfo) {
            }
        };
    }

    /** The app's user alice: signed in on the backend stand-in and logged in to RTM through RtmClientManager. */
    static void signInAlice(Application app) throws Exception {
        try {
            // Starts the backend server on its fixed port before alice's preferences and RTM
            // login, which may need it.
            BackendServer.start(BackendServer.PORT);
        } catch (BindException e) {
            // Another test process on this machine already serves the same stand-in.
        }
        // Alice's id and name go into preferences, where the app reads who is signed in.
        PrefsStore.putPrefString("userID", "alice");
        PrefsStore.putPrefString("userName", "alice");
        // A new process: no client and no screens registered from an earlier test.
        RtmClientManager.instance = null;
        // Builds a new client through the manager after the reset, so the app's screens use this
        // one.
        RtmClientManager.getInstance().initRtmClient(app);
        boolean[] aliceIn = {false};
        // Logs in with a null token as "alice" and blocks until the login callback succeeds.
        RtmClientManager.getInstance().getRtmClient().login(null, "alice", done(aliceIn));
        waitFor(() -> aliceIn[0]);
    }

    /** A second user's RTM client, logged in, handing each message it receives to inbox. */
    static RtmClient user(Application app, String id, Consumer<RtmMessage> inbox) throws InterruptedException {
        // Every user gets a separate client under the same app id "app", independent of
        // RtmClientManager.
        RtmClient client = RtmClient.createInstance(app, "app", new RtmClientListener() {
            public void onConnectionStateChanged(int state, int reason) {
            }

            public void onMessageReceived(RtmMessage message, String peerId) {
                // Both plain and image messages go to the same inbox, so callers see each message
                // in arrival order.
                inbox.accept(message);
            }

            public void onImageMessageReceivedFromPeer(RtmImageMessage message, String peerId) {
                inbox.accept(message);
            }

            public void onPeersOnlineStatusChanged(Map<String, Integer> status) {
            }
        });
        boolean[] in = {false};
        client.login(null, id, done(in));
        waitFor(() -> in[0]);
        return client;
    }

    @Before
    public void signIn() throws Exception {
        signInAlice(app);
        // Bob is logged in after alice, so his client exists and is online for every test.
        bob = user(app, "bob", bobInbox::add);
    }

    /** What bob's app sends to alice: the chat JSON with one text component. */
    static String fromBob(String id, String text) {
        // Builds a standard message with one text component, channel id "alice" and name "bob",
        // and timestamp 1. The id and text are inserted without escaping, so they must hold no
        // quote or backslash. Tests replace exact substrings of this JSON (the text asset, the
        // channel fields), so its key order and spacing must stay as written.
        return "{\"accountTo\":\"alice\",\"accountFrom\":\"bob\",\"message\":{\"type\":\"standard\",\"id\":\"" + id + "\","
            + "\"channel\":{\"members\":[\"bob\",\"alice\"],\"owner\":\"bob\",\"name\":\"bob\",\"id\":\"alice\"},"
            + "\"component\":[{\"position\":0,\"asset\":{\"model\":\"text\",\"text\":\"" + text + "\"}}],\"timestampCreated\":1}}";
    }

    private ActivityController<DalnoVanChannelMessageActivity> openChat() throws InterruptedException {
        return openChat("bob");
    }

    private ActivityController<DalnoVanChannelMessageActivity> openChat(String peer) throws InterruptedException {
        // The display name is "Bob" for bob and the peer id for anyone else, which is what the
        // title check in the first test expects.
        Intent intent = new Intent(app, DalnoVanChannelMessageActivity.class).putExtra("chatMode", true)
            .putExtra("targetID", peer).putExtra("targetName", peer.equals("bob") ? "Bob" : peer).putExtra("target_userName", peer).putExtra("channel_name", peer);
        ActivityController<DalnoVanChannelMessageActivity> chat = Robolectric.buildActivity(DalnoVanChannelMessageActivity.class, intent).setup();
        // The history has loaded once the progress bar is gone.
        waitFor(() -> chat.get().uploadProgress.getVisibility() == View.GONE);
        return chat;
    }

    private static String text(ChatMessage message) {
        // Decodes the raw RTM payload as UTF-8 and pulls out the text component of the chat JSON.
        return ChatMessageHelper.getTextComponent(new String(message.rtmMessage.getRawMessage(), StandardCharsets.UTF_8));
    }

    private static boolean shows(DalnoVanChannelMessageActivity chat, String text) {
        for (ChatMessage message : chat.messages) {
            // Only text rows (viewType 0) are compared; other rows, such as the one the reloaded
            // history shows first, are skipped.
            if (message.viewType == 0 && text.equals(text(message))) {
                return true;
            }
        }
        return false;
    }

    private static TextView row(RecyclerView list, int position, int id) {
        // Throws NullPointerException if no holder is laid out at position, so callers wait for it
        // first.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void textGoesBothWaysAndTheChatListShowsTheConversation() throws Exception {
        ContactsTable.addContact(app, "bob", "Bob");
        DalnoVanChannelMessageActivity chat = openChat().get();
        // The title shows the contact's name "Bob", not the peer id.
        assertEquals("Bob", ((TextView) chat.findViewById(R.id.message_title)).getText().toString());
        ((EditText) chat.findViewById(R.id.message_EmojiconEditText)).setText("hello bob");
        // selection_chat_btn sends the text typed into the message box.
        chat.findViewById(R.id.selection_chat_btn).performClick();
        waitFor(() -> bobInbox.size() == 1);
        // Bob received the text exactly as typed, inside the chat JSON.
        assertEquals("hello bob", ChatMessageHelper.getTextComponent(new String(bobInbox.get(0).getRawMessage(), StandardCharsets.UTF_8)));
        // The sent message also shows in alice's own list.
        waitFor(() -> shows(chat, "hello bob"));

        RtmMessage reply = bob.createMessage();
        reply.setRawMessage(fromBob("m2", "hi alice").getBytes(StandardCharsets.UTF_8));
        // Null options and callback: the test learns of delivery only through alice's screen.
        bob.sendMessageToPeer("alice", reply, null, null);
        waitFor(() -> shows(chat, "hi alice"));
        RecyclerView messages = chat.findViewById(R.id.message_list);
        // The adapter has caught up with the message list, so every message has a row.
        waitFor(() -> messages.getAdapter().getItemCount() == chat.messages.size());

        // The chats tab lists the conversation with the notice of bob's reply as its last message.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        ChatFragment chats = (ChatFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        // Waits for the single conversation row and for its last-message text "New Message", the
        // notice of bob's reply.
        waitFor(() -> chats.chatRecycler.getAdapter() != null && chats.chatRecycler.getAdapter().getItemCount() == 1
            && chats.chatRecycler.findViewHolderForAdapterPosition(0) != null
            && row(chats.chatRecycler, 0, R.id.message).getText().toString().equals("New Message"));
        assertEquals("Bob", row(chats.chatRecycler, 0, R.id.user_name).getText().toString());
        // The row spans the full width of the window.
        assertEquals(main.getWindow().getDecorView().getWidth(), chats.chatRecycler.getChildAt(0).getWidth());
        // The reply came while its chat was open: it was read there, and no unread count shows.
        assertEquals(View.GONE, chats.chatRecycler.getChildAt(0).findViewById(R.id.count_view).getVisibility());
    }

    @Test
    public void receivedMessagesAreKeptAndTheChatShowsBothSidesInOrder() throws Exception {
        ContactsTable.addContact(app, "bob", "Bob");
        ActivityController<DalnoVanChannelMessageActivity> first = openChat();
        ((EditText) first.get().findViewById(R.id.message_EmojiconEditText)).setText("one");
        first.get().findViewById(R.id.selection_chat_btn).performClick();
        waitFor(() -> bobInbox.size() == 1);
        RtmMessage two = bob.createMessage();
        two.setRawMessage(fromBob("m6", "two").getBytes(StandardCharsets.UTF_8));
        bob.sendMessageToPeer("alice", two, null, null);
        waitFor(() -> shows(first.get(), "two"));
        // Closes the first chat so the next messages arrive with no chat open.
        first.pause().stop().destroy();
        // The third arrives while the chats tab is shown.
        Robolectric.buildActivity(MainActivity.class).setup();
        RtmMessage three = bob.createMessage();
        three.setRawMessage(fromBob("m7", "three").getBytes(StandardCharsets.UTF_8));
        bob.sendMessageToPeer("alice", three, null, null);
        // "three" has been stored under its message id m7; the query runs off the main thread
        // through inBackground.
        waitFor(() -> inBackground(() -> AppDatabase.getInstance(app).database.messageDao().searchMessages("m7").size() == 1));

        DalnoVanChannelMessageActivity chat = openChat().get();
        waitFor(() -> shows(chat, "three"));
        StringBuilder sides = new StringBuilder();
        for (ChatMessage message : chat.messages) {
            // Each text row adds its text with ">" if alice sent it or "<" if bob did; other row
            // types add nothing.
            sides.append(message.viewType == 0 ? text(message) + (message.outgoing ? ">" : "<") + " " : "");
        }
        // History reloads in send order: one from alice, then two and three from bob.
        assertEquals("one> two< three< ", sides.toString());
        // The list draws the rows that fit, each across the screen.
        RecyclerView list = chat.findViewById(R.id.message_list);
        waitFor(() -> list.getChildCount() > 1);
        // Row 1 is checked because row 0 of a reloaded history is not a text row; it spans the
        // window like the chat list rows.
        assertEquals(chat.getWindow().getDecorView().getWidth(), list.getChildAt(1).getWidth());
    }

    @Test
    public void theProfileFromTheChatHeaderNamesThePeer() throws Exception {
        ContactsTable.addContact(app, "bob", "Bob");
        // As the new-chat picker opens a chat (no channel name), then as the chats tab does (the display name).
        Intent picked = new Intent(app, DalnoVanChannelMessageActivity.class).putExtra("chatMode", true)
            .putExtra("target_userName", "Bob").putExtra("targetID", "bob").putExtra("targetName", "Bob");
        // Checks both launches: first without channel_name, then with channel_name "Bob"; both
        // must name the peer "Bob" on the profile.
        for (Intent intent : new Intent[] {picked, new Intent(picked).putExtra("channel_name", "Bob")}) {
            DalnoVanChannelMessageActivity chat = Robolectric.buildActivity(DalnoVanChannelMessageActivity.class, intent).setup().get();
            chat.findViewById(R.id.face).performClick();
            UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
            assertEquals("Bob", ((TextView) profile.findViewById(R.id.UserName)).getText().toString());
        }
        // Before anything is exchanged the profile's gallery opens empty, and Back leaves the chat for the main screen once.
        DalnoVanChannelMessageActivity chat = Robolectric.buildActivity(DalnoVanChannelMessageActivity.class, picked).setup().get();
        chat.findViewById(R.id.face).performClick();
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        profile.findViewById(R.id.see_all).performClick();
        Gallery gallery = Robolectric.buildActivity(Gallery.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        boolean[] loaded = {false};
        // AsyncTask.execute runs tasks one at a time in queue order, so once this task has run,
        // any task queued there before it has run too. Idling the looper then delivers what they
        // posted to the main thread, before the gallery's size is read.
        AsyncTask.execute(() -> loaded[0] = true);
        waitFor(() -> loaded[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, gallery.mediaItems.size());
        // A full Back press, down then up, as the system delivers it.
        chat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        chat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back starts MainActivity once, and no second activity follows it.
        assertEquals(MainActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    @Test
    public void historyReloadsWithSearchAndDelete() throws Exception {
        ActivityController<DalnoVanChannelMessageActivity> first = openChat();
        EditText input = first.get().findViewById(R.id.message_EmojiconEditText);
        input.setText("first note");
        first.get().findViewById(R.id.selection_chat_btn).performClick();
        // The same input is reused after the first send, which must have cleared or replaced its
        // text.
        input.setText("second note");
        first.get().findViewById(R.id.selection_chat_btn).performClick();
        waitFor(() -> bobInbox.size() == 2);
        // Destroying the chat means the next open must reload both notes from storage.
        first.pause().stop().destroy();

        DalnoVanChannelMessageActivity chat = openChat().get();
        waitFor(() -> shows(chat, "first note") && shows(chat, "second note"));
        // The reloaded history starts with a row of view type 1, not a text row.
        assertEquals(1, chat.messages.get(0).viewType);

        chat.findViewById(R.id.search).performClick();
        ((EditText) chat.findViewById(R.id.search_key)).setText("second");
        waitFor(() -> shows(chat, "second note") && !shows(chat, "first note"));
        // Closing the search brings back the full list.
        chat.findViewById(R.id.closeBTN).performClick();
        waitFor(() -> shows(chat, "first note"));

        // A long press on the first note, then Delete in the action bar.
        RecyclerView list = chat.findViewById(R.id.message_list);
        // Position 1 is the first note, after the row at position 0.
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rLayout).performLongClick();
        // The long press starts the action mode; Delete is passed straight to its callback as a
        // RoboMenuItem.
        chat.actionModeCallback.onActionItemClicked(chat.mActionMode, new RoboMenuItem(R.id.action_delete));
        waitFor(() -> shows(chat, "second note") && !shows(chat, "first note"));
        // Reopening the chat checks that the deletion was stored, not only dropped from the
        // screen.
        DalnoVanChannelMessageActivity reopened = openChat().get();
        waitFor(() -> shows(reopened, "second note") && !shows(reopened, "first note"));
    }

    @Test
    public void anImageGoesBothWaysAndOpensFullScreen() throws Exception {
        File picture = new File(app.getCacheDir(), "sunset.png");
        // Writes a real 40 by 30 PNG so the preview and upload have a decodable image.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
        DalnoVanChannelMessageActivity chat = openChat().get();
        // Opens the image preview directly with the file path and MIME type, skipping the picker.
        chat.showImagePreview(picture.getPath(), "image/png");
        Dialog preview = ShadowDialog.getLatestDialog();
        ((EditText) preview.findViewById(R.id.imageMessage_EmojiconEditText)).setText("look");
        // Sending from the preview uploads the image and sends the caption "look" with it.
        preview.findViewById(R.id.selection_chat_btn2).performClick();
        waitFor(() -> bobInbox.size() == 1);
        String sent = new String(bobInbox.get(0).getRawMessage(), StandardCharsets.UTF_8);
        assertEquals("look", ChatMessageHelper.getTextComponent(sent));
        File received = new File(app.getCacheDir(), "at-bob.png");
        boolean[] fetched = {false};
        // Bob fetches the upload by the media id read from the sent JSON; done sets fetched only
        // on success.
        bob.downloadMediaToFile(ChatMessageHelper.getImageMediaId(sent), received.getPath(), null, done(fetched));
        waitFor(() -> fetched[0]);
        // The file reached bob whole: its length matches the original.
        assertEquals(picture.length(), received.length());

        // Bob's picture reaches alice, is fetched into her cache and opens full screen on a tap.
        RtmFileMessage[] uploaded = {null};
        // Bob uploads the copy he received, so he can send it back.
        bob.createFileMessageByUploading(received.getPath(), null, new ResultCallback<RtmFileMessage>() {
            public void onSuccess(RtmFileMessage message) {
                uploaded[0] = message;
            }

            public void onFailure(ErrorInfo errorInfo) {
            }
        });
        waitFor(() -> uploaded[0] != null);
        RtmMessage reply = bob.createMessage();
        // Swaps the text asset for an image asset naming the upload's media id; the replaced
        // substring must match fromBob's output exactly.
        reply.setRawMessage(fromBob("m3", "back").replace("{\"position\":0,\"asset\":{\"model\":\"text\",\"text\":\"back\"}}",
            "{\"position\":0,\"asset\":{\"model\":\"image\",\"agoraMediaId\":\"" + uploaded[0].getMediaId() + "\",\"fileExtension\":\"image/png\"}}").getBytes(StandardCharsets.UTF_8));
        bob.sendMessageToPeer("alice", reply, null, null);
        File cached = new File(RtmFileDownloader.getFileCachePath(app, uploaded[0].getMediaId()));
        // Alice's app fetches the image into its cache under the media id.
        waitFor(cached::exists);
        RecyclerView list = chat.findViewById(R.id.message_list);
        // The index is read only after the cache wait, so it points at bob's image as the last
        // message.
        int last = chat.messages.size() - 1;
        waitFor(() -> list.findViewHolderForAdapterPosition(last) != null);
        list.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.rLayout).performClick();
        // A new dialog, not the preview, with msg_image means the picture opened full screen.
        waitFor(() -> ShadowDialog.getLatestDialog() != preview && ShadowDialog.getLatestDialog().findViewById(R.id.msg_image) != null);
    }

    /** From the chat's voice button the user records a note and sends it. */
    static void recordAndSendNote(DalnoVanChannelMessageActivity chat) throws Exception {
        chat.findViewById(R.id.ic_voice_file).performClick();
        Dialog recorder = ShadowDialog.getLatestDialog();
        // Starts recording; audioFilePath is set by then and used below.
        recorder.findViewById(R.id.record).performClick();
        // The microphone's recording lands in the file the recorder writes.
        Files.write(Paths.get(chat.audioFilePath), new byte[] {1, 2, 3, 4});
        recorder.findViewById(R.id.stop).performClick();
        // Stop must come before send.
        recorder.findViewById(R.id.send).performClick();
    }

    @Test
    public void aVoiceNoteIsRecordedSentAndPlayed() throws Exception {
        DalnoVanChannelMessageActivity chat = openChat().get();
        recordAndSendNote(chat);
        waitFor(() -> bobInbox.size() == 1);
        RtmFileMessage voice = (RtmFileMessage) bobInbox.get(0);
        // The voice note is a file message whose file name holds its MIME type, "audio/x-ms-wma".
        assertEquals("audio/x-ms-wma", voice.getFileName());

        // A tap on the note fetches it and plays it in the player bar.
        String path = RtmFileDownloader.getFileCachePath(app, voice.getMediaId());
        // ShadowMediaPlayer plays only data sources registered in advance; this one is given a
        // 4000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(4000, 0));
        RecyclerView list = chat.findViewById(R.id.message_list);
        int last = chat.messages.size() - 1;
        waitFor(() -> list.findViewHolderForAdapterPosition(last) != null);
        list.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.rLayout).performClick();
        waitFor(() -> chat.playerLayout.getVisibility() == View.VISIBLE && chat.mediaPlayer.isPlaying());

        // Bob's app sends his note the same way; it shows in alice's chat and plays on a tap.
        chat.mediaPlayer.pause();
        // Bob sends back the same file message object he received, as if his app sent a note.
        bob.sendMessageToPeer("alice", voice, null, null);
        // Waits until the last message is incoming, that is, bob's note has arrived.
        waitFor(() -> !chat.messages.get(chat.messages.size() - 1).outgoing);
        assertTrue(chat.messages.get(chat.messages.size() - 1).rtmMessage instanceof RtmFileMessage);
        waitFor(() -> list.findViewHolderForAdapterPosition(chat.messages.size() - 1) != null);
        list.findViewHolderForAdapterPosition(chat.messages.size() - 1).itemView.findViewById(R.id.rLayout).performClick();
        waitFor(() -> chat.mediaPlayer.isPlaying());

        // The profile, from the chat's face button, lists both notes among the media exchanged.
        chat.findViewById(R.id.face).performClick();
        Intent profileIntent = shadowOf(chat).getNextStartedActivity();
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, profileIntent).setup().get();
        // Both notes, alice's and bob's, count as media exchanged.
        waitFor(() -> profile.mediaList.size() == 2);
    }

    /** Long-presses the chat's row at position, picks Forward and taps peer among the two conversations listed. */
    static void forward(DalnoVanChannelMessageActivity chat, int position, String peer) throws InterruptedException {
        RecyclerView list = chat.findViewById(R.id.message_list);
        // The row must be laid out before it can be long-pressed.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rLayout).performLongClick();
        // Forward is passed straight to the action-mode callback as a RoboMenuItem, and its
        // started intent opens ForwardActivity.
        chat.actionModeCallback.onActionItemClicked(chat.mActionMode, new RoboMenuItem(R.id.action_forward));
        ForwardActivity forward = Robolectric.buildActivity(ForwardActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        RecyclerView targets = forward.findViewById(R.id.forward_list);
        // Exactly two conversations must be listed; the holder at position 1 shows that both rows
        // are laid out.
        waitFor(() -> targets.getAdapter().getItemCount() == 2 && targets.findViewHolderForAdapterPosition(1) != null);
        // Chooses the row whose peer id matches, since the order of the two conversations is not
        // fixed here.
        int to = forward.adapter.users.get(0).peerId.equals(peer) ? 0 : 1;
        targets.findViewHolderForAdapterPosition(to).itemView.findViewById(R.id.rLayout).performClick();
        // The forward screen finishes once the message is sent.
        waitFor(forward::isFinishing);
    }

    @Test
    public void aMessageIsForwardedToAnotherConversation() throws Exception {
        List<RtmMessage> carolInbox = new CopyOnWriteArrayList<>();
        // Carol's client keeps only plain messages; image messages are ignored.
        RtmClient carol = RtmClient.createInstance(app, "app", new RtmClientListener() {
            public void onConnectionStateChanged(int state, int reason) {
            }

            public void onMessageReceived(RtmMessage message, String peerId) {
                carolInbox.add(message);
            }

            public void onImageMessageReceivedFromPeer(RtmImageMessage message, String peerId) {
            }

            public void onPeersOnlineStatusChanged(Map<String, Integer> status) {
            }
        });
        boolean[] carolIn = {false};
        // The login is not awaited here; carolIn is checked together with bob's message below.
        carol.login(null, "carol", done(carolIn));
        // Alice has chatted with her contacts bob and carol, so both are in her conversations.
        ContactsTable.addContact(app, "bob", "Bob");
        ContactsTable.addContact(app, "carol", "Carol");
        // Opening and closing carol's chat creates her conversation, so the forward screen lists
        // two.
        openChat("carol").pause().stop().destroy();
        ActivityController<DalnoVanChannelMessageActivity> chat = openChat("bob");
        // A message bob sent alice is forwarded from her chat with him, once she opens it again.
        RtmMessage received = bob.createMessage();
        received.setRawMessage(fromBob("m5", "pass it on").getBytes(StandardCharsets.UTF_8));
        bob.sendMessageToPeer("alice", received, null, null);
        // Waits for carol's login and for bob's message to show in alice's open chat.
        waitFor(() -> carolIn[0] && shows(chat.get(), "pass it on"));
        chat.pause().stop().destroy();
        // Row 1 of the reopened chat is bob's message, after the row at position 0.
        forward(openChat("bob").get(), 1, "carol");
        waitFor(() -> carolInbox.size() == 1);
        // Carol's conversation stores the forwarded text as its last message; the query runs off
        // the main thread.
        waitFor(() -> inBackground(() -> "pass it on".equals(AppDatabase.getInstance(app).database.userDao().searchUsers("carol").get(0).lastMessage)));
        String forwarded = new String(carolInbox.get(0).getRawMessage(), StandardCharsets.UTF_8);
        assertEquals("pass it on", ChatMessageHelper.getTextComponent(forwarded));
        // The forwarded JSON is marked as addressed to its receiver.
        assertTrue(ChatMessageHelper.isAddressedToSelf(forwarded));
    }

    @Test
    public void aGroupIsCreatedAndItsTextReachesTheMember() throws Exception {
        GroupMembersTest.signInFromTheLauncher(app, GroupMembersTest.accountWithContacts("alice@members.example", "alice", "bob@members.example", "bob"));
        DalnoVanChannelMessageActivity group = GroupMembersTest.createGroup(app, "Trip", "bob");
        assertEquals("Trip", ((TextView) group.findViewById(R.id.message_title)).getText().toString());
        ((EditText) group.findViewById(R.id.message_EmojiconEditText)).setText("hi all");
        group.findViewById(R.id.selection_chat_btn).performClick();
        waitFor(() -> bobInbox.size() == 1);
        String sent = new String(bobInbox.get(0).getRawMessage(), StandardCharsets.UTF_8);
        assertEquals("hi all", ChatMessageHelper.getTextComponent(sent));
        // The sent JSON carries the group's channel name as its channel id and "Trip" as its
        // channel name.
        assertEquals(group.channelName, ChatMessageHelper.getChannelId(sent));
        assertEquals("Trip", ChatMessageHelper.getChannelName(sent));
    }

    @Test
    public void aGroupMessageFromAMemberCreatesTheGroupForTheReceiver() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        NavHostFragment host = (NavHostFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        ChatFragment chats = (ChatFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        RtmMessage text = bob.createMessage();
        // Rewrites the channel so the message belongs to a group named "Trip" with id "ID-42",
        // instead of the one-to-one channel.
        text.setRawMessage(fromBob("g1", "to the group").replace("\"members\":[\"bob\",\"alice\"],\"owner\":\"bob\",\"name\":\"bob\",\"id\":\"alice\"",
            "\"members\":[\"bob\",\"alice\"],\"owner\":\"bob\",\"name\":\"Trip\",\"id\":\"ID-42\"").getBytes(StandardCharsets.UTF_8));
        bob.sendMessageToPeer("alice", text, null, null);
        // An empty list is read again when the user comes back to the chats tab.
        waitFor(() -> {
            if (chats.chatController == null) {
                // Pausing and resuming makes the tab read the list again.
                main.pause().resume();
            }
            // The received message created one conversation named "Trip".
            return chats.chatRecycler.getAdapter() != null && chats.chatRecycler.getAdapter().getItemCount() == 1
                && chats.chatRecycler.findViewHolderForAdapterPosition(0) != null
                && row(chats.chatRecycler, 0, R.id.user_name).getText().toString().equals("Trip");
        });

        chats.chatRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chat_init).performClick();
        // The row's click starts the chat; its intent is read from the application's shadow.
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The chat is opened with the group's channel id as its target.
        assertEquals("ID-42", opened.getStringExtra("targetID"));
        DalnoVanChannelMessageActivity group = Robolectric.buildActivity(DalnoVanChannelMessageActivity.class, opened).setup().get();
        // The group chat shows the member's message.
        waitFor(() -> shows(group, "to the group"));
    }

    /** The word shows somewhere in the view: on it, or as its label. */
    private static void says(View view, String word) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT collects descendant views whose text holds the word, ignoring case.
        view.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        // The word is the assertion message, so a failure names the missing word; only views that
        // are actually shown count.
        assertTrue(word, found.stream().anyMatch(View::isShown));
    }

    @Test
    public void everyTabAndThePlaceholderIconButtonsShowAWord() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu tabs = ((BottomNavigationView) main.navigationView).getMenu();
        // Each bottom navigation item must show its own title.
        for (int i = 0; i < tabs.size(); i++) {
            says(main.findViewById(tabs.getItem(i).getItemId()), tabs.getItem(i).getTitle().toString());
        }
        // The floating button's parent must show "New chat".
        says((View) main.findViewById(R.id.fab).getParent(), "New chat");
        DalnoVanChannelMessageActivity chat = openChat().get();
        // The chat's icon buttons are checked by their parents, which must show "Profile", "Emoji"
        // and "Attach".
        says((View) chat.findViewById(R.id.face).getParent(), "Profile");
        says((View) chat.findViewById(R.id.img_emoji_btn).getParent(), "Emoji");
        says((View) chat.findViewById(R.id.selection_file_btn).getParent(), "Attach");
    }
}
