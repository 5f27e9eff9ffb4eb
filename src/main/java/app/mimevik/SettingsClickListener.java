/*
 * Dialog button listener that opens the system details page for this app, where the user can
 * change its permissions.
 */
package app.mimevik;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

public final class SettingsClickListener implements DialogInterface.OnClickListener {
    public final BaseRtcActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The package: scheme followed by the package name selects this app's page.
        // FLAG_ACTIVITY_NEW_TASK starts it as a separate task.
        Uri packageUri =
                Uri.parse("package:" + activity.getPackageName());
        Log.i("Acme:BaseRtcActivity", "permissionsDialog PostiveClick package uri " + packageUri.toString());
        Intent settingsIntent = new Intent();
        settingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        settingsIntent.setData(packageUri);
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Log.i("Acme:BaseRtcActivity", "permissionsDialog PostiveClick launch settings intent " + packageUri.toString());
        activity.startActivity(settingsIntent);
    }

    public SettingsClickListener(BaseRtcActivity activity) {
        this.activity = activity;
    }
}
