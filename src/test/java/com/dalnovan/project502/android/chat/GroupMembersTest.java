package com.dalnovan.project502.android.chat;

import static com.dalnovan.project502.android.chat.ChatTest.done;
import static com.dalnovan.project502.android.chat.ChatTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.account.PrefsStore;
import app.contacts.ContactsTable;
import app.media.ChatMessageHelper;


import com.dalnovan.project502.android.R;

import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmClient;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
        ContactsTable.addContact(app, "bob", "Bob");
        ContactsTable.addContact(app, "carol", "Carol");
    }

    /** Alice makes the group "Trip" with bob through the group screen, so she is its admin; returns the group's chat screen. */
    private DalnoVanChannelMessageActivity createTrip() throws InterruptedException {
        CreateGroup create = Robolectric.buildActivity(CreateGroup.class).setup().get();
        RecyclerView contacts = create.findViewById(R.id.recycler_view);
        waitFor(() -> contacts.getAdapter().getItemCount() == 2 && contacts.findViewHolderForAdapterPosition(1) != null);
        contacts.findViewHolderForAdapterPosition(name(contacts, 0).equals("Bob") ? 0 : 1).itemView.findViewById(R.id.member).performClick();
        create.findViewById(R.id.create).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        ((EditText) about.findViewById(R.id.groupname)).setText("Trip");
        about.findViewById(R.id.create_group).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        DalnoVanChannelMessageActivity group = Robolectric.buildActivity(DalnoVanChannelMessageActivity.class, opened).setup().get();
        waitFor(() -> group.uploadProgress.getVisibility() == View.GONE && group.ownerId != null);
        return group;
    }

    private static String name(RecyclerView list, int position) {
        return row(list, position, R.id.user_name);
    }

    private static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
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
        assertEquals("Bob", row(members, 1, R.id.member_name));
        assertEquals("Carol", row(members, 2, R.id.member_name));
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
        people.findViewHolderForAdapterPosition(name(people, 0).equals("Carol") ? 0 : 1).itemView.findViewById(R.id.sts).performClick();
        waitFor(() -> "Carol Add Successfully!".equals(ShadowToast.getTextOfLatestToast()));

        // The announcement reaches both members, and alice's screen shows it as an "added" notice.
        waitFor(() -> bobInbox.size() == 1 && carolInbox.size() == 1);
        assertEquals("alice @$$e$ Carol ", ChatMessageHelper.getTextComponent(carolInbox.get(0)));
        assertEquals(group.channelName, ChatMessageHelper.getChannelId(carolInbox.get(0)));
        RecyclerView list = group.findViewById(R.id.message_list);
        int last = group.messages.size() - 1;
        waitFor(() -> list.findViewHolderForAdapterPosition(last) != null);
        assertEquals(2, list.getAdapter().getItemViewType(last));
        assertEquals("alice added Carol ", row(list, last, R.id.member_added));
        // Bob is a member already: no second row and no announcement.
        people.findViewHolderForAdapterPosition(name(people, 0).equals("Bob") ? 0 : 1).itemView.findViewById(R.id.sts).performClick();
        waitFor(() -> "Bob Already Added".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) group.findViewById(R.id.message_EmojiconEditText)).setText("welcome");
        group.findViewById(R.id.selection_chat_btn).performClick();
        waitFor(() -> bobInbox.size() == 2 && carolInbox.size() == 2);
        assertEquals("welcome", ChatMessageHelper.getTextComponent(carolInbox.get(1)));
    }
}
