/*
 * Checks that, on a 360x640dp xhdpi screen, every shown view with a click listener has a non-zero
 * size and fits inside its window. The test signs Alice in, opens a group chat, its members and
 * add-members sheets, the group call, each main-screen tab and a one-to-one chat, and runs check
 * on each one. check waits for layout to finish, then untappable walks the view tree depth first
 * and adds any bad control to faults. The test fails once at the end with every fault listed, so
 * one run reports all the offending screens together.
 */
package com.dalnovan.project502.android.Calls;

import static com.dalnovan.project502.android.Calls.OneToOneCallTest.BOB;
import static com.dalnovan.project502.android.Calls.OneToOneCallTest.CAROL;
import static com.dalnovan.project502.android.Calls.OneToOneCallTest.nextStarted;
import static com.dalnovan.project502.android.Calls.OneToOneCallTest.signIn;
import static com.dalnovan.project502.android.Calls.OneToOneCallTest.waitFor;
import static com.dalnovan.project502.android.chat.GroupMembersTest.accountWithContacts;
import static com.dalnovan.project502.android.chat.GroupMembersTest.createGroup;
import static com.dalnovan.project502.android.chat.GroupMembersTest.signInFromTheLauncher;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.agora.openvcall.ui.NewCallActivity_Group_Call;
import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;
import com.dalnovan.project502.android.main.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import permissions.Permissions;

/**
 * On a phone-sized screen every control of the jobs' screens that the code gives a click listener
 * has a size and lies inside its window (below its window's bottom only where a list or scroll view
 * holds it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhoneSizeScreensTest {
    /**
     * Alice's user id, used both to sign in and to build her account with Bob and Carol as
     * contacts.
     */
    static final String ALICE = "a11ce000-0000-4000-8000-00000000000c";
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared by every check call in the test and asserted empty only at the end, so one bad screen
     * does not hide the others.
     */
    final List<String> faults = new ArrayList<>();

    /** Notes each shown view at or under view with a click listener that nobody can tap in the screen's window. */
    void untappable(String screen, View window, View view) {
        // isShown is false when the view or any ancestor is hidden, so returning here also skips
        // the whole hidden subtree.
        if (!view.isShown()) {
            return;
        }
        if (view.hasOnClickListeners()) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            boolean scrolls = false;
            // Walks every ancestor that is a View; one ancestor that can still scroll up or down
            // is enough to exempt the control from the top and bottom bounds.
            for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
                scrolls |= ((View) parent).canScrollVertically(1) || ((View) parent).canScrollVertically(-1);
            }
            // The horizontal bounds and the size always apply. For example, at[1] = 1250 with
            // height 96 in a 1280px-tall window ends at 1346, so this is a fault unless a
            // scrolling ancestor was found.
            if (view.getWidth() == 0 || view.getHeight() == 0 || at[0] < 0 || at[0] + view.getWidth() > window.getWidth()
                    || !scrolls && (at[1] < 0 || at[1] + view.getHeight() > window.getHeight())) {
                // The entry names the screen, the view and its top-left corner in window
                // coordinates.
                faults.add(screen + ": " + view + " at " + at[0] + "," + at[1]);
            }
        }
        // Recurses into every child of a ViewGroup, so controls nested at any depth are checked.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            untappable(screen, window, ((ViewGroup) view).getChildAt(i));
        }
    }

    void check(String screen, View window) throws InterruptedException {
        // Before layout has finished, widths and heights can still be zero, and every control
        // would wrongly count as a fault.
        waitFor(() -> !window.isLayoutRequested());
        untappable(screen, window, window);
    }

    void check(String screen, Activity activity) throws InterruptedException {
        check(screen, activity.getWindow().getDecorView());
    }

    /** The latest dialog, once its list shows rows. */
    static View sheet() throws InterruptedException {
        // Takes the most recent dialog, so each earlier sheet must be dismissed before the next
        // one is opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.membersRecyclerView);
        // The sheet's member rows are filled in after the dialog shows; checking earlier would
        // miss the row controls.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return dialog.getWindow().getDecorView();
    }

    @Test
    public void theJobsControlsHaveASizeInsideTheWindow() throws Exception {
        // signIn returns Alice's session, which the launcher sign-in below uses.
        String alice = signIn("alice.phone@example.com", ALICE);
        accountWithContacts("alice.phone@example.com", ALICE, "bob@example.com", BOB, "carol@example.com", CAROL);
        signInFromTheLauncher(app, alice);
        // Audio and camera permissions are granted up front so the call screen opens without a
        // permission prompt.
        shadowOf(app).grantPermissions(Permissions.getAudioCameraPermissions());

        // The group chat with its attachment choices open, its members sheet and its add-members sheet.
        DalnoVanChannelMessageActivity group = createGroup(app, "Phone", BOB);
        // Opens the attachment choices so that their buttons are shown and checked as part of the
        // group chat.
        group.findViewById(R.id.selection_file_btn).performClick();
        check("group chat", group);
        group.findViewById(R.id.members).performClick();
        check("members sheet", sheet());
        // Dismissing the dialog keeps sheet() from finding the members sheet again when the
        // add-members sheet opens.
        ShadowDialog.getLatestDialog().dismiss();
        group.addMemberButton.performClick();
        check("add-members sheet", sheet());
        ShadowDialog.getLatestDialog().dismiss();

        // The in-call screen of the group's call.
        group.findViewById(R.id.call).performClick();
        // The click only records the intent that starts the call; Robolectric does not launch it,
        // so the activity is built from that recorded intent.
        ActivityController<NewCallActivity_Group_Call> call = Robolectric.buildActivity(NewCallActivity_Group_Call.class, nextStarted(app, NewCallActivity_Group_Call.class)).setup();
        check("in-call screen", call.get());
        // Destroying the call screen ends its session before the main screen opens.
        call.destroy();

        // The main screen's tabs; the chats tab lists the group.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the chats list shows exactly one row, the group created above.
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.chatRecycle)).getChildCount() == 1);
        BottomNavigationView tabs = main.findViewById(R.id.nav_view);
        for (int i = 0; i < tabs.getMenu().size(); i++) {
            tabs.setSelectedItemId(tabs.getMenu().getItem(i).getItemId());
            // Idling the main looper lets the tab switch and its screen finish before the check
            // runs.
            shadowOf(Looper.getMainLooper()).idle();
            check("tab " + tabs.getMenu().getItem(i).getTitle(), main);
        }

        // A one-to-one chat.
        Intent chat = new Intent(app, DalnoVanChannelMessageActivity.class).putExtra("chatMode", true).putExtra("targetID", BOB).putExtra("target_userName", "bob");
        check("one-to-one chat", Robolectric.buildActivity(DalnoVanChannelMessageActivity.class, chat).setup().get());
        // The failure message joins every fault on its own line.
        assertEquals(String.join("\n", faults), 0, faults.size());
    }
}
