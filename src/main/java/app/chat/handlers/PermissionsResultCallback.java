/*
 * Receives the outcome of a multiple-permission request on the channel chat screen. An empty
 * result map is ignored. If any camera permission from Permissions.getCameraPermissions was
 * refused, it shows a dialog offering to open the app's system settings or to finish the activity.
 */
package app.chat.handlers;

import android.util.Log;

import androidx.activity.result.ActivityResultCallback;

import app.ui.dialog.MaterialAlertDialogBuilder;

import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

import java.util.Map;

import permissions.Permissions;

public final class PermissionsResultCallback
implements ActivityResultCallback {
    public final DalnoVanChannelMessageActivity activity;

    public PermissionsResultCallback(DalnoVanChannelMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object object) {
        // Keys are permission names, and each value says whether that permission was granted.
        Map<String, Boolean> grantResults = (Map<String, Boolean>)object;
        Log.i("setupPermissionsCheckLauncher", "checkVideoPermissions onActivityResult " + grantResults.toString());
        if (grantResults.size() <= 0) return;
        String[] cameraPermissions = Permissions.getCameraPermissions();
        int allowed = 1;
        int n = cameraPermissions.length;
        for (int i = 0; i < n; ++i) {
            String permission = cameraPermissions[i];
            // Every non-null camera permission must appear in the map, because a missing key
            // yields null and unboxing null throws NullPointerException.
            if (permission != null && !(Boolean)grantResults.get(permission)) {
                Log.i("DalnoVan:ChannelMessage", "setupPermissionsCheckLauncher permission not granted");
                allowed = 0;
                // One refusal is enough to show the dialog, so the remaining permissions are not
                // checked.
                break;
            }
        }
        // allowed stays 1 only when every listed permission was granted, and then no dialog is
        // shown.
        if (allowed != 0) return;
        DalnoVanChannelMessageActivity inp = this.activity;
        // The dialog is built on hostActivity, which the settings listener also uses to start its
        // intent.
        MaterialAlertDialogBuilder publicAlertDialogBuilder = new MaterialAlertDialogBuilder(inp.hostActivity, 0);
        publicAlertDialogBuilder.setTitle("Permissions Error");
        publicAlertDialogBuilder.setMessage("You need to allow certain permission to use Chit Chat. Please enable appropriate permissions in the App Settings.");
        publicAlertDialogBuilder.setAppSettingButton(new PermissionsSettingsClickListener(inp));
        publicAlertDialogBuilder.setExitButton(new FinishActivityClickListener(inp));
        publicAlertDialogBuilder.show();
    }
}
