package com.dalnovan.project502.android.Calls;

import static com.dalnovan.project502.android.Calls.OneToOneCallTest.BOB;
import static com.dalnovan.project502.android.Calls.OneToOneCallTest.CAROL;
import static com.dalnovan.project502.android.Calls.OneToOneCallTest.call;
import static com.dalnovan.project502.android.Calls.OneToOneCallTest.event;
import static com.dalnovan.project502.android.Calls.OneToOneCallTest.listener;
import static com.dalnovan.project502.android.Calls.OneToOneCallTest.nextStarted;
import static com.dalnovan.project502.android.Calls.OneToOneCallTest.signIn;
import static com.dalnovan.project502.android.Calls.OneToOneCallTest.waitFor;
import static com.dalnovan.project502.android.chat.GroupMembersTest.accountWithContacts;
import static com.dalnovan.project502.android.chat.GroupMembersTest.createGroup;
import static com.dalnovan.project502.android.chat.GroupMembersTest.signInFromTheLauncher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.agora.openvcall.ui.NewCallActivity_Group_Call;
import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

import contacts.ContactNames;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.RtmCallEventListener;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Alice calls her group, whose other members Bob, Carol and Dave (blocked) are RTM and RTC users
 * played by the test.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupCallTest {
    static final String CHANNEL = "family-call";
    /** Alice's account here is her own, so the contacts she accepts here stay out of the one-to-one tests' account. */
    static final String ALICE = "a11ce000-0000-4000-8000-00000000000a";
    static final String DAVE = "da7e0000-0000-4000-8000-000000000004";
    static final String ERIN = "e1170000-0000-4000-8000-000000000005";
    final Application app = RuntimeEnvironment.getApplication();
    /** The group chat the call was placed from. */
    DalnoVanChannelMessageActivity group;

    RtmClient member(String userId, BlockingQueue<Object[]> events) {
        Object listener = listener(events);
        RtmClient client = RtmClient.createInstance(app, "local-app", (RtmClientListener) listener);
        client.getRtmCallManager().setEventListener((RtmCallEventListener) listener);
        client.login(null, userId, null);
        return client;
    }

    /**
     * Alice signs in with Bob, Carol, Dave (whom she blocked) and Erin as contacts, makes the group
     * CHANNEL with the members in the app, and opens the call screen from the group chat's call
     * button, which fetches the channel's token.
     */
    ActivityController<NewCallActivity_Group_Call> startGroupCall(String... members) throws Exception {
        String alice = signIn("alice.family@example.com", ALICE);
        accountWithContacts("alice.family@example.com", ALICE, "bob@example.com", BOB, "carol@example.com", CAROL, "dave.blocked@example.com", DAVE, "erin@example.com", ERIN);
        call(alice, "/invite/block", "{\"recipient\":\"" + DAVE + "\"}");
        signInFromTheLauncher(app, alice);
        group = createGroup(app, CHANNEL, members);
        // Erin has since deleted the contact.
        ContentValues deleted = new ContentValues();
        deleted.put("contact_invite_status", "deleted");
        app.getContentResolver().update(ContactNames.CONTENT_URI, deleted, "contact_account_id=?", new String[] {ERIN});
        group.findViewById(R.id.call).performClick();
        Intent intent = nextStarted(app, NewCallActivity_Group_Call.class);
        return Robolectric.buildActivity(NewCallActivity_Group_Call.class, intent).setup();
    }

    /** A member's engine joined to the channel; uid[0] gets its uid. */
    RtcEngine join(String channel, int[] uid) {
        RtcEngine engine = RtcEngine.create(app, "local-app", new IRtcEngineEventHandler() {
            @Override
            public void onJoinChannelSuccess(String joined, int myUid, int elapsed) {
                uid[0] = myUid;
            }
        });
        engine.joinChannel("token", channel, null, 0);
        return engine;
    }

    @Test
    public void groupCallRingsMembersWhoJoinAndLeaveTheGrid() throws Exception {
        BlockingQueue<Object[]> bobEvents = new LinkedBlockingQueue<>(), carolEvents = new LinkedBlockingQueue<>(), daveEvents = new LinkedBlockingQueue<>(), erinEvents = new LinkedBlockingQueue<>();
        member(BOB, bobEvents);
        member(CAROL, carolEvents);
        member(DAVE, daveEvents);
        member(ERIN, erinEvents);
        ActivityController<NewCallActivity_Group_Call> controller = startGroupCall(BOB, CAROL, DAVE, ERIN);
        NewCallActivity_Group_Call call = controller.get();

        // Bob and Carol ring with the group call's channel; Dave is blocked and Erin can't be called, so each only gets a toast.
        assertEquals(CHANNEL, ((RemoteInvitation) event(bobEvents, "onRemoteInvitationReceived")[0]).getContent());
        assertEquals(CHANNEL, ((RemoteInvitation) event(carolEvents, "onRemoteInvitationReceived")[0]).getContent());
        waitFor(() -> ShadowToast.showedToast(app.getString(R.string.user_is_blocked, CHANNEL)) && ShadowToast.showedToast(app.getString(R.string.cannot_call_user, CHANNEL)));
        assertFalse(daveEvents.stream().anyMatch(received -> received[0].equals("onRemoteInvitationReceived")));
        assertFalse(erinEvents.stream().anyMatch(received -> received[0].equals("onRemoteInvitationReceived")));

        int[] bobUid = {0}, carolUid = {0};
        RtcEngine bob = join(CHANNEL, bobUid);
        waitFor(() -> call.remoteViews.size() == 2 && bobUid[0] != 0);
        RtcEngine carol = join(CHANNEL, carolUid);
        waitFor(() -> call.remoteViews.size() == 3 && carolUid[0] != 0);
        // The first member to join shows large, the others in the small-video dock.
        assertEquals(1, call.layoutType);
        assertEquals(bobUid[0], call.focusedUser.mUid);
        carol.leaveChannel();
        waitFor(() -> call.remoteViews.size() == 2);
        assertEquals(1, call.layoutType);
        // When the one shown large leaves, the grid goes back to the default layout.
        bob.leaveChannel();
        waitFor(() -> call.remoteViews.size() == 1 && call.layoutType == NewCallActivity_Group_Call.LAYOUT_DEFAULT);
        assertFalse(call.isFinishing());
        controller.destroy();
    }

    @Test
    public void groupCallControlsAndHangUp() throws Exception {
        ActivityController<NewCallActivity_Group_Call> controller = startGroupCall(BOB);
        NewCallActivity_Group_Call call = controller.get();
        int[] audio = {-1};
        RtcEngine bob = RtcEngine.create(app, "local-app", new IRtcEngineEventHandler() {
            @Override
            public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
                audio[0] = state;
            }
        });
        bob.joinChannel("token", CHANNEL, null, 0);
        waitFor(() -> call.remoteViews.size() == 2);
        call.findViewById(R.id.mute_id).performClick();
        waitFor(() -> audio[0] == 0);
        call.findViewById(R.id.switch_speaker_id).performClick();
        waitFor(() -> call.audioRouting == 3);

        call.findViewById(R.id.hang_up_id).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(call.isFinishing());
        bob.leaveChannel();
        controller.destroy();
        // The group chat is back without the dialog shown while the call's token was fetched.
        assertFalse(group.progressDialog.isShowing());
    }
}
