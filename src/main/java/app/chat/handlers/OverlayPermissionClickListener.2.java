package app.chat.handlers;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.dalnovan.project502.android.chat.Gallery;

/**
 * Click listener for granting the app permission to draw over other apps.
 */
public final class OverlayPermissionClickListener implements DialogInterface.OnClickListener {

    public final Gallery gallery;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The package: URI opens the overlay settings for this app alone rather than the full app
        // list.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + gallery.getPackageName()));
        // A negative request code means onActivityResult is not called for this launch.
        gallery.startActivityForResult(intent, -1);
    }

    public OverlayPermissionClickListener(Gallery gallery) {
        this.gallery = gallery;
    }
}
