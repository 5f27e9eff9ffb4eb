/*
 * Robolectric tests that drive the chat screens through media: sending a picked video or picture,
 * playing stored voice notes and videos, the profile's media list and gallery, forwarding a
 * received image and inserting an emoji. Each test signs alice in through ChatTest's helpers and
 * logs in a second RTM client, carol, whose received messages collect in peerInbox. A test can
 * therefore check both what alice's screens show and what carol actually received. Files are
 * written into the app's cache and either sent through the chat UI, or uploaded by carol and saved
 * with RtmMessageSaver as history for alice's chat with carol. Screens are polled with waitFor
 * because RTM delivery, downloads and database loads finish asynchronously.
 */
package com.dalnovan.project502.android.chat;

import static com.dalnovan.project502.android.chat.ChatTest.done;
import static com.dalnovan.project502.android.chat.ChatTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.contacts.ContactsTable;
import app.media.ChatMessageHelper;
import app.media.RtmFileDownloader;
import app.messages.AppDatabase;
import app.mimevik.RtmMessageSaver;


import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.main.MainActivity;

import emojicons.Emojicon;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowSettings;

/**
 * Alice's app with a second RTM user, carol, made here: a message for another chat, a file, the
 * media viewers, the gallery, forwarding an image and the emoji keyboard.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A list that is safe across threads, since carol's client adds to it from its listener while
     * the test polls its size and reads its entries.
     */
    private final List<RtmMessage> peerInbox = new CopyOnWriteArrayList<>();
    /**
     * Logged in fresh by signIn before each test.
     */
    private RtmClient carol;

    /**
     * FileProvider keeps each authority's roots in a static map, while each test has its own data
     * directory: the roots are read again for every test.
     */
    static void forgetFileRoots() throws Exception {
        // Reaches FileProvider's private static cache by reflection and empties it; the field name
        // must match the FileProvider library in use, or getDeclaredField throws and every test
        // fails in setup.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Clearing again after each test keeps the next test, in this class or another, from reading
     * roots under this test's data directory.
     */
    @After
    public void forgetFileRootsAfterwards() throws Exception {
        forgetFileRoots();
    }

    @Before
    public void signIn() throws Exception {
        // Cleared before sign-in so that anything signInAlice or the chat screens resolve through
        // FileProvider uses this test's directories.
        forgetFileRoots();
        ChatTest.signInAlice(app);
        carol = ChatTest.user(app, "carol", peerInbox::add);
    }

    /**
     * Every name extra is the peer id itself, so the chat's title and channel are "carol" or "bob"
     * as given.
     */
    private DalnoVanChannelMessageActivity openChat(String peer) throws InterruptedException {
        Intent intent = new Intent(app, DalnoVanChannelMessageActivity.class).putExtra("chatMode", true)
            .putExtra("targetID", peer).putExtra("targetName", peer).putExtra("target_userName", peer).putExtra("channel_name", peer);
        DalnoVanChannelMessageActivity chat = Robolectric.buildActivity(DalnoVanChannelMessageActivity.class, intent).setup().get();
        // The history has loaded once the upload progress bar is gone; callers may read messages
        // and rows only after this.
        waitFor(() -> chat.uploadProgress.getVisibility() == View.GONE);
        return chat;
    }

    @Test
    public void aMessageForAnotherChatRaisesItsUnreadCount() throws Exception {
        ContactsTable.addContact(app, "carol", "Carol");
        ContactsTable.addContact(app, "bob", "Bob");
        DalnoVanChannelMessageActivity bobChat = openChat("bob");
        RtmMessage text = carol.createMessage();
        // replace swaps every "bob" in the JSON for "carol": the sender, the channel members,
        // owner and name. The text "are you there" holds no "bob" and stays unchanged.
        text.setRawMessage(ChatTest.fromBob("c1", "are you there").replace("bob", "carol").getBytes(StandardCharsets.UTF_8));
        carol.sendMessageToPeer("alice", text, null, null);
        // The same message object is sent twice, which is what brings carol's unread count to "2".
        carol.sendMessageToPeer("alice", text, null, null);

        // The chats tab lists carol's conversation with two unread messages.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        ChatFragment chats = (ChatFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        // Polls until the first row of the chats list exists and its counter reads "2"; both the
        // adapter and the row can be missing while the list loads.
        waitFor(() -> chats.chatRecycler.getAdapter() != null && chats.chatRecycler.findViewHolderForAdapterPosition(0) != null
            && "2".equals(((TextView) chats.chatRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chat_count)).getText().toString()));
        View row = chats.chatRecycler.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Carol", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.count_view).getVisibility());
        // Bob's chat was open the whole time, yet no text row (viewType 0) arrived in it: carol's
        // messages went only to her own conversation.
        assertTrue(bobChat.messages.stream().noneMatch(m -> m.viewType == 0));
        // The search box keeps the conversations whose name holds the text: carol's, not bob's.
        assertEquals(2, chats.chatRecycler.getAdapter().getItemCount());
        chats.searchEditText.setText("Car");
        // "Car" matches "Carol" only, so one row is left.
        waitFor(() -> chats.chatRecycler.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aPickedVideoIsSentShownAndOpensInTheVideoViewerOnATap() throws Exception {
        File clip = new File(app.getCacheDir(), "clip.mp4");
        // Four bytes are enough here: the test compares lengths after the round trip and never
        // decodes the clip.
        Files.write(clip.toPath(), new byte[] {0, 0, 0, 24});
        // The camera permission is granted before the attach button is tapped, so the picker
        // intent is started instead of a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        DalnoVanChannelMessageActivity chat = openChat("carol");
        chat.findViewById(R.id.ic_atte_file).performClick();
        // The attach button starts a chooser for result; the real content request is wrapped
        // inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Hands the chat a file Uri as if the user had picked the clip, which brings up the
        // preview dialog.
        shadowOf(chat).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        // The preview dialog is built asynchronously; its send button, selection_chat_btn2, is the
        // signal that it is ready.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.selection_chat_btn2) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.selection_chat_btn2).performClick();
        waitFor(() -> peerInbox.size() == 1);
        String sent = new String(peerInbox.get(0).getRawMessage(), StandardCharsets.UTF_8);
        File received = new File(app.getCacheDir(), "at-carol.mp4");
        boolean[] fetched = {false};
        // Carol fetches the upload by the media id read from the sent JSON; done sets fetched only
        // on success.
        carol.downloadMediaToFile(ChatMessageHelper.getImageMediaId(sent), received.getPath(), null, done(fetched));
        waitFor(() -> fetched[0]);
        // The round trip kept the file whole: 4 bytes in, 4 bytes out.
        assertEquals(clip.length(), received.length());

        // The sent video is a row of the chat, and a tap opens it in the video overlay, not the picture dialog.
        ShadowSettings.setCanDrawOverlays(true);
        RecyclerView list = chat.findViewById(R.id.message_list);
        // The sent video is the last message; its index is captured once, because the holder for
        // it may appear only after a later layout pass.
        int last = chat.messages.size() - 1;
        waitFor(() -> list.findViewHolderForAdapterPosition(last) != null);
        list.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.rLayout).performClick();
        waitFor(() -> chat.overlayPlayer != null && chat.overlayPlayer.isShowing);
        // The overlay plays the file cached under the clip's media id, not the original picked
        // file.
        assertEquals(chat.filePath, RtmFileDownloader.getFileCachePath(app, ChatMessageHelper.getImageMediaId(sent)));
        // The profile, from the chat's face button, lists the video among the media exchanged.
        chat.findViewById(R.id.face).performClick();
        // The face button starts the profile activity; its intent is taken from the chat's shadow
        // and launched with Robolectric.
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        // The profile's media list must hold exactly the one video sent.
        waitFor(() -> profile.mediaList.size() == 1);
    }

    @Test
    public void theGalleryLabelsASentPictureAndVideoWithTheirType() throws Exception {
        File picture = new File(app.getCacheDir(), "sunset.png");
        // Writes a real 40 by 30 PNG so the picture can be decoded for its preview and its type
        // read as image/png.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
        File clip = new File(app.getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), new byte[] {0, 0, 0, 24});
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        DalnoVanChannelMessageActivity chat = openChat("carol");
        // Sends the picture first and the clip second, so the gallery's entries can be checked by
        // position.
        for (File picked : new File[] {picture, clip}) {
            // The dialog from the previous round is remembered, so the wait below accepts only a
            // newly shown preview.
            Dialog before = ShadowDialog.getLatestDialog();
            chat.findViewById(R.id.ic_atte_file).performClick();
            shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.selection_chat_btn2) != null);
            ShadowDialog.getLatestDialog().findViewById(R.id.selection_chat_btn2).performClick();
        }
        // Both sends must reach carol before the gallery is opened, or it may list fewer items.
        waitFor(() -> peerInbox.size() == 2);
        chat.findViewById(R.id.face).performClick();
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        profile.findViewById(R.id.see_all).performClick();
        Gallery gallery = Robolectric.buildActivity(Gallery.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        RecyclerView entries = gallery.mediaRecycler;
        // Waits for two entries and for the holder at position 1, so both labels can be read.
        waitFor(() -> gallery.mediaItems.size() == 2 && entries.findViewHolderForAdapterPosition(1) != null);
        // Each entry's label is the MIME type: "image/png" for the picture at 0 and "video/mp4"
        // for the clip at 1, in send order.
        assertEquals("image/png", ((TextView) entries.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.media_label)).getText().toString());
        assertEquals("video/mp4", ((TextView) entries.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.media_label)).getText().toString());
    }

    /** A file carol uploaded, as alice's chat stored it when it went to carol. */
    private RtmFileMessage storeSentFile(String name, String mimeType, String extension) throws InterruptedException {
        RtmFileMessage[] uploaded = {null};
        File file = new File(app.getCacheDir(), name);
        try {
            // The IOException is rethrown as an AssertionError, so a write failure fails the test
            // with its cause while the method's throws clause stays InterruptedException only.
            Files.write(file.toPath(), new byte[] {0, 0, 0, 24});
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // Carol uploads the file; onFailure does nothing, so a failed upload leaves uploaded null
        // until waitFor gives up and fails.
        carol.createFileMessageByUploading(file.getPath(), null, new ResultCallback<RtmFileMessage>() {
            public void onSuccess(RtmFileMessage message) {
                uploaded[0] = message;
            }

            public void onFailure(ErrorInfo errorInfo) {
            }
        });
        waitFor(() -> uploaded[0] != null);
        // The file message carries the MIME type in its file name and the extension in its text,
        // the same way the app's own voice notes do, with the file name "audio/x-ms-wma".
        uploaded[0].setFileName(mimeType);
        uploaded[0].setText(extension);
        // Saves the message into alice's stored history for her chat with carol, under a freshly
        // generated file name, without going through RTM delivery.
        RtmMessageSaver.saveFileMessage(uploaded[0], "alice", "alice", "carol", "carol", RtmFileDownloader.generateFileName());
        return uploaded[0];
    }

    /**
     * Opens carol's profile directly, with the same extras the chat uses.
     */
    private UserProfileActivity openProfile() throws InterruptedException {
        Intent intent = new Intent(app, UserProfileActivity.class).putExtra("chatMode", true).putExtra("targetID", "carol")
            .putExtra("targetName", "carol").putExtra("target_userName", "carol").putExtra("channel_name", "carol");
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        // Waits for exactly one media item and its holder, so callers must have stored exactly one
        // file before calling.
        waitFor(() -> profile.mediaList.size() == 1 && profile.mediaRecycler.findViewHolderForAdapterPosition(0) != null);
        return profile;
    }

    @Test
    public void aReopenedChatPlaysAStoredNoteAndOpensAStoredVideo() throws Exception {
        RtmFileMessage note = storeSentFile("note.wma", "audio/x-ms-wma", "wma");
        storeSentFile("clip.mp4", "video/mp4", "mp4");
        // ShadowMediaPlayer only plays data sources registered in advance; the note's cache path
        // gets a 4000 ms duration with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RtmFileDownloader.getFileCachePath(app, note.getMediaId())), new ShadowMediaPlayer.MediaInfo(4000, 0));
        ShadowSettings.setCanDrawOverlays(true);
        // The history lists the day's separator, then the note and the video.
        DalnoVanChannelMessageActivity chat = openChat("carol");
        RecyclerView list = chat.findViewById(R.id.message_list);
        // Position 0 holds the day's separator, so waiting for position 2 means both stored
        // messages are laid out.
        waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        // Position 1 is the voice note; a tap fetches it and starts it in the player bar.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rLayout).performClick();
        waitFor(() -> chat.playerLayout.getVisibility() == View.VISIBLE && chat.mediaPlayer.isPlaying());
        // Position 2 is the video; with the overlay permission granted above, it opens in the
        // overlay player.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rLayout).performClick();
        waitFor(() -> chat.overlayPlayer != null && chat.overlayPlayer.isShowing);
    }

    @Test
    public void aVideoPlaysInTheOverlayOnceAllowedAndMaximisesToThePlayer() throws Exception {
        storeSentFile("clip.mp4", "video/mp4", "mp4");
        UserProfileActivity profile = openProfile();
        // Without "display over other apps" a dialog leads to that setting.
        profile.mediaRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The settings activity may be started after a delay, so the test peeks until one is
        // recorded before consuming it.
        waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(profile).getNextStartedActivity().getAction());

        // With the permission granted, the same tap now shows the overlay.
        ShadowSettings.setCanDrawOverlays(true);
        profile.mediaRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> profile.overlayController != null && profile.overlayController.isShowing);
        profile.overlayController.view.findViewById(R.id.buttonMaximize).performClick();
        // Maximising closes the overlay before the full player is started.
        assertTrue(!profile.overlayController.isShowing);
        Intent player = shadowOf(profile).getNextStartedActivity();
        // The path of the playing media is passed to the player under the extra "Path".
        assertEquals(profile.mediaPath, player.getStringExtra("Path"));
        // The started intent is launched for real, to check that Video_Player reads the path it
        // was given.
        Video_Player video = Robolectric.buildActivity(Video_Player.class, player).setup().get();
        assertEquals(profile.mediaPath, video.videoPath);
    }

    @Test
    public void aGifOpensFullScreen() throws Exception {
        storeSentFile("wave.gif", "image/gif", "gif");
        UserProfileActivity profile = openProfile();
        profile.mediaRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A GIF opens in the picture dialog, recognised by its msg_image view.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.msg_image) != null);
    }

    @Test
    public void theGalleryListsTheMediaAndPlaysATappedNote() throws Exception {
        RtmFileMessage note = storeSentFile("note.wma", "audio/x-ms-wma", "wma");
        // Registers the note's cache path with ShadowMediaPlayer so the gallery's player can
        // prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RtmFileDownloader.getFileCachePath(app, note.getMediaId())), new ShadowMediaPlayer.MediaInfo(4000, 0));
        UserProfileActivity profile = openProfile();
        profile.findViewById(R.id.see_all).performClick();
        Intent opened = shadowOf(profile).getNextStartedActivity();
        // "See all" opens the Gallery activity, checked here by its class name.
        assertEquals(Gallery.class.getName(), opened.getComponent().getClassName());
        Gallery gallery = Robolectric.buildActivity(Gallery.class, opened).setup().get();
        waitFor(() -> gallery.mediaItems.size() == 1 && gallery.mediaRecycler.findViewHolderForAdapterPosition(0) != null);
        gallery.mediaRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A tap on the note shows the gallery's own player bar and starts playback.
        waitFor(() -> gallery.playerLayout.getVisibility() == View.VISIBLE && gallery.mediaPlayer.isPlaying());
    }

    @Test
    public void anImageIsForwardedToAnotherConversation() throws Exception {
        // Bob's app sends alice a picture while her chat with him is open: it is fetched into her cache and kept.
        File picture = new File(app.getCacheDir(), "sunset.png");
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
        // Bob's client only sends in this test, so whatever reaches his inbox is discarded.
        RtmClient bob = ChatTest.user(app, "bob", message -> { });
        RtmFileMessage[] uploaded = {null};
        bob.createFileMessageByUploading(picture.getPath(), null, new ResultCallback<RtmFileMessage>() {
            public void onSuccess(RtmFileMessage message) {
                uploaded[0] = message;
            }

            public void onFailure(ErrorInfo errorInfo) {
            }
        });
        // The upload must finish before the media id can be put into the message JSON.
        waitFor(() -> uploaded[0] != null);
        ContactsTable.addContact(app, "bob", "Bob");
        ContactsTable.addContact(app, "carol", "Carol");
        // Her chat with bob, the first resumed screen, receives; carol's conversation is listed to forward to.
        openChat("bob");
        openChat("carol");
        RtmMessage image = bob.createMessage();
        // Replaces the text asset with an image asset naming the upload's media id; the replaced
        // substring must match fromBob's output exactly, or nothing changes and a text message is
        // sent instead.
        image.setRawMessage(ChatTest.fromBob("i1", "sunset").replace("{\"model\":\"text\",\"text\":\"sunset\"}",
            "{\"model\":\"image\",\"agoraMediaId\":\"" + uploaded[0].getMediaId() + "\",\"fileExtension\":\"image/png\"}").getBytes(StandardCharsets.UTF_8));
        bob.sendMessageToPeer("alice", image, null, null);
        // Waits for two things: the image fetched into alice's cache under its media id, and the
        // message stored with id "i1". The database check runs off the main thread through
        // inBackground.
        waitFor(() -> new File(RtmFileDownloader.getFileCachePath(app, uploaded[0].getMediaId())).exists()
            && ChatTest.inBackground(() -> AppDatabase.getInstance(app).database.messageDao().searchMessages("i1").size() == 1));
        // Row 1 of the reopened bob chat is the received image, after the row at position 0.
        ChatTest.forward(openChat("bob"), 1, "carol");
        waitFor(() -> peerInbox.size() == 1);
        File received = new File(app.getCacheDir(), "at-carol.png");
        boolean[] fetched = {false};
        // The forward arrives at carol as an RtmImageMessage, whose media id she downloads.
        carol.downloadMediaToFile(((RtmImageMessage) peerInbox.get(0)).getMediaId(), received.getPath(), null, done(fetched));
        waitFor(() -> fetched[0]);
        // The forwarded image is the same file bob uploaded, with its length unchanged.
        assertEquals(picture.length(), received.length());
    }

    @Test
    public void anEmojiPickedFromTheEmojiKeyboardGoesIntoTheMessageBox() throws Exception {
        DalnoVanChannelMessageActivity chat = openChat("carol");
        EditText input = chat.findViewById(R.id.message_EmojiconEditText);
        input.setText("hi ");
        // The cursor is placed after "hi ", so the emoji is expected to be inserted there.
        input.setSelection(3);
        // With the soft keyboard closed, the button opens it first and the emoji keyboard waits for it.
        chat.findViewById(R.id.img_emoji_btn).performClick();
        // The first tap opens the soft keyboard, since it was closed.
        assertTrue(shadowOf((InputMethodManager) chat.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        // The emoji keyboard popup held by the chat's emoji helper.
        ui.emoji.EmojiPopup keyboard = chat.emojiPopup.popup;
        assertTrue(keyboard.pendingShow);
        // Robolectric's window never shrinks for the soft keyboard: it is taken as open, as
        // KeyboardHeightListener marks it, and the next tap shows the emoji keyboard in its place.
        keyboard.pendingShow = false;
        keyboard.keyboardOpen = true;
        chat.findViewById(R.id.img_emoji_btn).performClick();
        // With the soft keyboard taken as open, the second tap shows the emoji keyboard.
        assertTrue(keyboard.isShowing());
        keyboard.getContentView().findViewById(R.id.emojis_tab_all).performClick();
        // Idling lets the pager build its pages after the tab change.
        shadowOf(Looper.getMainLooper()).idle();
        GridView emojis = null;
        // Scans the pager's pages and keeps the last one whose grid has any emoji; if none has,
        // emojis stays null and the next line throws.
        for (int i = 0; i < keyboard.viewPager.getChildCount(); i++) {
            GridView page = keyboard.viewPager.getChildAt(i).findViewById(R.id.Emoji_GridView);
            emojis = page.getAdapter().getCount() > 0 ? page : emojis;
        }
        Emojicon first = (Emojicon) emojis.getAdapter().getItem(0);
        // Builds a fresh item view for position 0 from the grid's adapter and clicks its icon,
        // which inserts that emoji at the cursor.
        emojis.getAdapter().getView(0, null, emojis).findViewById(R.id.emojicon_icon).performClick();
        // The emoji is appended after "hi ", where the cursor was placed.
        assertEquals("hi " + first.emoji, input.getText().toString());
    }
}
