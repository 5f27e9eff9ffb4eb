/*
 * Dialog button listener that opens the system details page for this app, where the user can
 * change its permissions. The page is addressed by a package URI built from the activity's package
 * name and is started from hostActivity in a new task.
 */
package app.chat.handlers;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

public final class PermissionsSettingsClickListener
implements DialogInterface.OnClickListener {
    public final DalnoVanChannelMessageActivity activity;

    public PermissionsSettingsClickListener(DalnoVanChannelMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        DalnoVanChannelMessageActivity inp = this.activity;
        Uri uri123 = Uri.parse("package:" + inp.getPackageName());
        Log.i("DalnoVan:ChannelMessage", "permissionsDialog PostiveClick package uri " + uri123.toString());
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(uri123);
        // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK, so the settings page starts in a task of
        // its own.
        intent.addFlags(0x10000000);
        Log.i("DalnoVan:ChannelMessage", "permissionsDialog PostiveClick launch settings intent " + uri123.toString());
        inp.hostActivity.startActivity(intent);
    }
}
