package com.dalnovan.project502.android.chat;

import static com.dalnovan.project502.android.chat.ChatTest.done;
import static com.dalnovan.project502.android.chat.ChatTest.waitFor;
import static com.dalnovan.project502.android.Calls.OneToOneCallTest.account;
import static com.dalnovan.project502.android.Calls.OneToOneCallTest.call;
import static com.dalnovan.project502.android.Calls.OneToOneCallTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.account.PrefsStore;
import app.messages.ChannelRecord;
import app.media.ChatMessageHelper;
import app.media.RtmFileDownloader;


import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.main.MainActivity;
import com.dalnovan.project502.android.main.SplashActivity;

import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmMessage;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import permissions.Permissions;

/**
 * The group's members: the app's user alice with bob and carol, two RTM clients made here that play their apps.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupMembersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> bobInbox = new CopyOnWriteArrayList<>();
    private final List<String> carolInbox = new CopyOnWriteArrayList<>();
    private RtmClient bob;

    private RtmClient user(String id, List<String> inbox) throws InterruptedException {
        return ChatTest.user(app, id, message -> inbox.add(new String(message.getRawMessage(), StandardCharsets.UTF_8)));
    }

    @Before
    public void signIn() throws Exception {
        // The RTM token that sign-in leaves, so the screens don't fetch one.
        PrefsStore.putPrefString("rtm-token", "rtm-alice");
        ChatTest.signInAlice(app);
        bob = user("bob", bobInbox);
        signInFromTheLauncher(app, accountWithContacts("alice@members.example", "alice", "bob@members.example", "bob", "carol@members.example", "carol"));
    }

    /**
     * The backend's account of email and userId, which the accounts given as email and user id
     * pairs invited and which accepted them; a name is its email's first part. Returns its token.
     */
    public static String accountWithContacts(String email, String userId, String... contacts) throws Exception {
        String token = account(email, userId);
        for (int i = 0; i < contacts.length; i += 2) {
            call(account(contacts[i], contacts[i + 1]), "/invite/send", "{\"recipient\":\"" + userId + "\"}");
            call(token, "/invite/status", "{\"recipient\":\"" + contacts[i + 1] + "\",\"status\":\"accepted\"}");
        }
        return token;
    }

    /** The browser hands the sign-in page's redirect with token back to the launcher's screen; sign-in stores the account's contacts. */
    public static void signInFromTheLauncher(Application app, String token) throws Exception {
        shadowOf(app).grantPermissions(Permissions.getMediaPermissions());
        Intent launch = new Intent(app, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        splash.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("chitchat://signin?token=" + token)));
        nextStarted(app, MainActivity.class);
        // The splash screen finishes once it has opened the main screen.
        splash.pause().stop().destroy();
    }

    /** The chats tab of a main screen. */
    static ChatFragment chats(MainActivity main) {
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return (ChatFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** From the chats tab's group icon the user makes the group name with the contacts of these ids, so they are its admin; returns the group's chat screen. */
    public static DalnoVanChannelMessageActivity createGroup(Application app, String name, String... members) throws InterruptedException {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ChatFragment chats = chats(main.get());
        assertEquals(View.VISIBLE, chats.peerDialogIcon.getVisibility());
        chats.peerDialogIcon.performClick();
        main.pause().stop();
        ActivityController<CreateGroup> screen = Robolectric.buildActivity(CreateGroup.class, nextStarted(app, CreateGroup.class)).setup();
        CreateGroup create = screen.get();
        RecyclerView contacts = create.findViewById(R.id.recycler_view);
        waitFor(() -> create.contacts.stream().filter(contact -> Arrays.asList(members).contains(contact.userId)).count() == members.length
            && contacts.findViewHolderForAdapterPosition(create.contacts.size() - 1) != null);
        for (int i = 0; i < create.contacts.size(); i++) {
            if (Arrays.asList(members).contains(create.contacts.get(i).userId)) {
                contacts.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.member).performClick();
            }
        }
        assertEquals(members.length + "/" + create.contacts.size(), ((TextView) create.findViewById(R.id.mcount)).getText().toString());
        create.findViewById(R.id.create).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        ((EditText) about.findViewById(R.id.groupname)).setText(name);
        about.findViewById(R.id.create_group).performClick();
        Intent opened = nextStarted(app, DalnoVanChannelMessageActivity.class);
        screen.pause().stop();
        DalnoVanChannelMessageActivity group = Robolectric.buildActivity(DalnoVanChannelMessageActivity.class, opened).setup().get();
        waitFor(() -> group.uploadProgress.getVisibility() == View.GONE && group.ownerId != null);
        return group;
    }

    /** Alice makes the group "Trip" with bob, picked among the contacts sign-in stored, so she is its admin. */
    private DalnoVanChannelMessageActivity createTrip() throws InterruptedException {
        return createGroup(app, "Trip", "bob");
    }

    private static String name(RecyclerView list, int position) {
        return row(list, position, R.id.user_name);
    }

    private static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void theGroupMessageScreenOpens() {
        // Its rest client is built on the offline-message address.
        Robolectric.buildActivity(GroupMessageActivity.class).setup().destroy();
    }

    @Test
    public void theMembersSheetListsTheStoredMembersAndCountsTheLiveOnes() throws Exception {
        DalnoVanChannelMessageActivity group = createTrip();
        // Bob's app and carol's, whom the group doesn't list yet, join the group's channel; they listen to no channel event here.
        RtmChannelListener quiet = (RtmChannelListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {RtmChannelListener.class}, (proxy, method, args) -> null);
        boolean[] bobIn = {false}, carolIn = {false};
        bob.createChannel(group.channelName, quiet).join(done(bobIn));
        user("carol", carolInbox).createChannel(group.channelName, quiet).join(done(carolIn));
        waitFor(() -> bobIn[0] && carolIn[0]);

        // Carol, who joined live, is stored; the sheet's live member list brings the count up to date.
        group.findViewById(R.id.members).performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, first.findViewById(R.id.add).getVisibility());
        waitFor(() -> group.statusView.getText().toString().equals("Member 3"));
        first.findViewById(R.id.close).performClick();

        group.findViewById(R.id.members).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView members = sheet.findViewById(R.id.membersRecyclerView);
        waitFor(() -> members.getAdapter().getItemCount() == 3 && members.findViewHolderForAdapterPosition(2) != null
            && ((TextView) sheet.findViewById(R.id.members)).getText().toString().equals("Member 3/3"));
        assertEquals("alice", row(members, 0, R.id.member_name));
        assertEquals("Online", row(members, 0, R.id.member_role));
        assertEquals("bob", row(members, 1, R.id.member_name));
        assertEquals("carol", row(members, 2, R.id.member_name));
        assertEquals("Offline", row(members, 2, R.id.member_role));
    }

    @Test
    public void theAdminAddsAMemberWhoGetsTheNoticeAndLaterMessages() throws Exception {
        DalnoVanChannelMessageActivity group = createTrip();
        assertEquals(View.VISIBLE, group.addMemberButton.getVisibility());

        // From the toolbar's add button alice picks carol.
        user("carol", carolInbox);
        group.addMemberButton.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView people = sheet.findViewById(R.id.membersRecyclerView);
        waitFor(() -> people.getAdapter().getItemCount() == 2 && people.findViewHolderForAdapterPosition(1) != null);
        people.findViewHolderForAdapterPosition(name(people, 0).equals("carol") ? 0 : 1).itemView.findViewById(R.id.sts).performClick();
        waitFor(() -> "carol Add Successfully!".equals(ShadowToast.getTextOfLatestToast()));

        // The announcement reaches both members, and alice's screen shows it as an "added" notice.
        waitFor(() -> bobInbox.size() == 1 && carolInbox.size() == 1);
        assertEquals("alice @$$e$ carol ", ChatMessageHelper.getTextComponent(carolInbox.get(0)));
        assertEquals(group.channelName, ChatMessageHelper.getChannelId(carolInbox.get(0)));
        RecyclerView list = group.findViewById(R.id.message_list);
        int last = group.messages.size() - 1;
        waitFor(() -> list.findViewHolderForAdapterPosition(last) != null);
        assertEquals(2, list.getAdapter().getItemViewType(last));
        assertEquals("alice added carol ", row(list, last, R.id.member_added));
        // Bob is a member already: no second row and no announcement.
        people.findViewHolderForAdapterPosition(name(people, 0).equals("bob") ? 0 : 1).itemView.findViewById(R.id.sts).performClick();
        waitFor(() -> "bob Already Added".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) group.findViewById(R.id.message_EmojiconEditText)).setText("welcome");
        group.findViewById(R.id.selection_chat_btn).performClick();
        waitFor(() -> bobInbox.size() == 2 && carolInbox.size() == 2);
        assertEquals("welcome", ChatMessageHelper.getTextComponent(carolInbox.get(1)));
    }

    @Test
    public void theAdminAddsAProfileFoundByTheGroupsProfileSearch() throws Exception {
        // Quill Ames has an account but is none of alice's contacts; the server sends his name URL-encoded.
        account("Quill%20Ames@members.example", "quill");
        DalnoVanChannelMessageActivity group = createTrip();
        group.addMemberButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.search_profiles).performClick();
        SearchFragment[] search = {null};
        waitFor(() -> (search[0] = (SearchFragment) group.getSupportFragmentManager().findFragmentById(R.id.profile_search)) != null
            && search[0].progressBar.getVisibility() == View.GONE);
        int all = search[0].results.size();
        // The typed text, in any case, keeps the profiles whose name holds it; clearing it brings them all back.
        search[0].searchEditText.setText("qUILL");
        assertEquals(1, search[0].results.size());
        waitFor(() -> search[0].resultList.findViewHolderForAdapterPosition(0) != null);
        View row = search[0].resultList.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Quill Ames", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        row.findViewById(R.id.sts).performClick();
        waitFor(() -> "Quill Ames Add Successfully!".equals(ShadowToast.getTextOfLatestToast()) && group.statusView.getText().toString().equals("Member 3"));
        search[0].searchEditText.setText("");
        assertEquals(all, search[0].results.size());

        // The members sheet names him by the stored name, as no contact is his.
        group.findViewById(R.id.members).performClick();
        RecyclerView members = ShadowDialog.getLatestDialog().findViewById(R.id.membersRecyclerView);
        waitFor(() -> members.getAdapter().getItemCount() == 3 && members.findViewHolderForAdapterPosition(2) != null);
        assertEquals("Quill Ames", row(members, 2, R.id.member_name));
    }

    /** Taps the group chat's row at position and waits for it to play in the player bar. */
    private static void play(DalnoVanChannelMessageActivity group, int position) throws InterruptedException {
        RecyclerView list = group.findViewById(R.id.message_list);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rLayout).performClick();
        waitFor(() -> group.playerLayout.getVisibility() == View.VISIBLE && group.mediaPlayer.isPlaying());
        group.mediaPlayer.pause();
    }

    @Test
    public void voiceNotesInAGroupShowPlayAndAreKeptUnderTheGroup() throws Exception {
        ChatMediaTest.forgetFileRoots();
        DalnoVanChannelMessageActivity group = createTrip();
        // Bob's app has the group open: it is in the group's channel.
        List<RtmFileMessage> bobHears = new CopyOnWriteArrayList<>();
        boolean[] bobIn = {false};
        RtmChannel bobsGroup = bob.createChannel(group.channelName, (RtmChannelListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {RtmChannelListener.class},
            (proxy, method, args) -> {
                if (method.getName().equals("onFileMessageReceived")) {
                    bobHears.add((RtmFileMessage) args[0]);
                }
                return null;
            }));
        bobsGroup.join(done(bobIn));
        waitFor(() -> bobIn[0]);

        // Alice records a note and sends it over the group's channel.
        ChatTest.recordAndSendNote(group);
        waitFor(() -> bobHears.size() == 1);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RtmFileDownloader.getFileCachePath(app, bobHears.get(0).getMediaId())), new ShadowMediaPlayer.MediaInfo(4000, 0));

        // Bob's note, sent the same way, shows as his row in alice's open group and plays on a tap.
        int before = group.messages.size();
        bobsGroup.sendMessage(bobHears.get(0), null);
        waitFor(() -> group.messages.size() > before && !group.messages.get(group.messages.size() - 1).outgoing);
        assertTrue(group.messages.get(group.messages.size() - 1).rtmMessage instanceof RtmFileMessage);
        play(group, group.messages.size() - 1);

        // The group, opened again, lists both notes, hers then his, and each plays on a tap.
        DalnoVanChannelMessageActivity reopened = Robolectric.buildActivity(DalnoVanChannelMessageActivity.class, group.getIntent()).setup().get();
        waitFor(() -> reopened.messages.stream().filter(message -> message.rtmMessage instanceof RtmFileMessage).count() == 2);
        int last = reopened.messages.size() - 1;
        assertTrue(reopened.messages.get(last - 1).outgoing && !reopened.messages.get(last).outgoing);
        play(reopened, last - 1);
        play(reopened, last);
    }

    @Test
    public void theChatsTabOffersNewGroupBeforeThereIsAnyChat() throws Exception {
        ChatFragment chats = chats(Robolectric.buildActivity(MainActivity.class).setup().get());
        waitFor(() -> chats.searchLayout.getVisibility() == View.GONE);
        assertTrue(chats.peerDialogIcon.isShown());
    }

    /** What bob's app sends alice in the group "Picnic" (ID-7) that he started with her and carol. */
    private void bobToPicnic(String id, String text) {
        RtmMessage message = bob.createMessage();
        message.setRawMessage(ChatTest.fromBob(id, text).replace("\"members\":[\"bob\",\"alice\"],\"owner\":\"bob\",\"name\":\"bob\",\"id\":\"alice\"",
            "\"members\":[\"bob\",\"alice\",\"carol\"],\"owner\":\"bob\",\"name\":\"Picnic\",\"id\":\"ID-7\"").getBytes(StandardCharsets.UTF_8));
        bob.sendMessageToPeer("alice", message, null, null);
    }

    @Test
    public void aGroupThatAMemberStartsStaysTheirsAndItsRowShowsTheLastMessageAndUnreadCount() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ChatFragment chats = chats(main.get());
        bobToPicnic("p1", "picnic on sunday?");
        bobToPicnic("p2", "bring a ball");
        // An empty list is read again when the user comes back to the chats tab.
        waitFor(() -> {
            if (chats.chatController == null) {
                main.pause().resume();
            }
            return chats.chatRecycler.getAdapter() != null && chats.chatRecycler.getAdapter().getItemCount() == 1
                && chats.chatRecycler.findViewHolderForAdapterPosition(0) != null
                && row(chats.chatRecycler, 0, R.id.message).equals("bring a ball") && row(chats.chatRecycler, 0, R.id.chat_count).equals("2");
        });

        // Bob owns it: alice gets no add-member button, and her answer names him as the owner.
        chats.chatRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chat_init).performClick();
        DalnoVanChannelMessageActivity group = Robolectric.buildActivity(DalnoVanChannelMessageActivity.class, nextStarted(app, DalnoVanChannelMessageActivity.class)).setup().get();
        waitFor(() -> group.uploadProgress.getVisibility() == View.GONE && group.ownerId != null);
        assertEquals("bob", group.ownerId);
        ((EditText) group.findViewById(R.id.message_EmojiconEditText)).setText("I will");
        group.findViewById(R.id.selection_chat_btn).performClick();
        waitFor(() -> bobInbox.size() == 1);
        assertEquals("bob", ChatMessageHelper.getChannelOwner(bobInbox.get(0)));
        assertEquals(View.GONE, group.addMemberButton.getVisibility());
        // Back on the chats tab the row shows her answer, read.
        main.pause().resume();
        waitFor(() -> chats.chatRecycler.findViewHolderForAdapterPosition(0) != null
            && row(chats.chatRecycler, 0, R.id.message).equals("I will") && row(chats.chatRecycler, 0, R.id.chat_count).equals("0"));
    }
}
