/*
 * Answers a dialog button by opening the system screen where the user can allow this app to draw
 * over other apps.
 */
package app.chat.handlers;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.dalnovan.project502.android.chat.UserProfileActivity;

public final class OverlayPermissionClickListener3 implements DialogInterface.OnClickListener {
    public final UserProfileActivity activity;

    public OverlayPermissionClickListener3(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent i = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
        // A negative request code means onActivityResult is not called for this launch.
        activity.startActivityForResult(i, -1);
    }
}
