/*
 * Dialog button listener that opens the system screen where this app can be allowed to draw over
 * other apps. The screen is addressed by the app's package URI.
 */
package app.chat.handlers;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dalnovan.project502.android.chat.MessageActivity;

public final class OverlayPermissionClickListener2
implements DialogInterface.OnClickListener {
    public final MessageActivity activity;

    public OverlayPermissionClickListener2(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + this.activity.getPackageName()));
        // A negative request code makes startActivityForResult behave like startActivity, so no
        // result comes back.
        this.activity.startActivityForResult(intent, -1);
    }
}
