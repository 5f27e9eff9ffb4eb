/*
 * Robolectric test that opens the chat screen for one peer, taps the attach-file button and denies
 * every permission it asked for. It then checks that the dialog that follows offers App Setting
 * and Exit. A user id, an RTM token and a newly created RTM client are set up before the activity
 * is built.
 */
package app.chat.handlers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;

import app.account.PrefsStore;
import app.rtm.RtmClientManager;

import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionsResultCallbackTest {
    @Test
    public void deniedCameraOnTheChatScreenShowsAppSettingAndExit() {
        Application app = RuntimeEnvironment.getApplication();
        PrefsStore.putPrefString("userID", "alice");
        PrefsStore.putPrefString("rtm-token", "token");
        // Clearing the singleton makes getInstance create a new manager instead of reusing one
        // left by another test.
        RtmClientManager.instance = null;
        RtmClientManager.getInstance().initRtmClient(app);
        Intent intent = new Intent(app, DalnoVanChannelMessageActivity.class).putExtra("chatMode", true)
            .putExtra("targetID", "bob").putExtra("targetName", "Bob").putExtra("target_userName", "bob");
        DalnoVanChannelMessageActivity chat = Robolectric.buildActivity(DalnoVanChannelMessageActivity.class, intent).setup().get();

        chat.findViewById(R.id.ic_atte_file).performClick();
        // The click is expected to have requested permissions; the request carries the code the
        // activity must get back.
        ShadowActivity.PermissionsRequest request = shadowOf(chat).getLastRequestedPermission();
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Robolectric only records the request, so the result is delivered by calling the
        // activity's callback directly with the same code and permissions.
        chat.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("App Setting", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }
}
