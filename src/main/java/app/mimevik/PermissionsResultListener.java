/*
 * Receives the outcome of a permission request as a map from permission to granted flag. If any
 * permission from Permissions.getAudioCameraPermissions was denied, it shows a dialog that either
 * opens the app's settings page or finishes the activity.
 */
package app.mimevik;

import android.util.Log;

import java.util.Map;

import androidx.activity.result.ActivityResultCallback;

import com.dalnovan.project502.android.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import permissions.Permissions;

public final class PermissionsResultListener implements ActivityResultCallback<Map<String, Boolean>> {
    public final BaseRtcActivity activity;

    @Override
    public final void onActivityResult(Map<String, Boolean> permissionsGranted) {
        Log.i("setupPermissionsCheckLauncher", "checkVideoPermissions onActivityResult " + permissionsGranted.toString());
        // An empty map shows nothing and leaves the activity open.
        if (permissionsGranted.size() > 0) {
            boolean allGranted = true;
            //-- check the individual permissions
            for (String permission : Permissions.getAudioCameraPermissions()) {
                if (permission != null && !permissionsGranted.get(permission)) {
                    allGranted = false;
                    Log.i("Acme:BaseRtcActivity", "setupPermissionsCheckLauncher permission not granted");
                    break;
                }
            }
            if (allGranted) {
                return;
            }
            // offer to open the app settings, or close the activity
            MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(activity, 0);
            dialogBuilder.setTitle("Permissions Error");
            dialogBuilder.setMessage("You need to allow certain permission to use Chit Chat. Please enable appropriate permissions in the App Settings.");
            dialogBuilder.setPositiveButton(R.string.permissions_settings, new SettingsClickListener(activity));
            dialogBuilder.setNegativeButton(R.string.permissions_close, new FinishClickListener(activity));
            dialogBuilder.show();
        }
    }

    public PermissionsResultListener(BaseRtcActivity activity) {
        this.activity = activity;
    }
}
