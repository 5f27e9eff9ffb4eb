package app.chat.handlers;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import android.app.Activity;

/**
 * Click listener for granting the app permission to draw over other apps (chat screen and gallery).
 */
public final class OverlayPermissionClickListener implements DialogInterface.OnClickListener {

	public final Activity activity;

	public OverlayPermissionClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Opens the system overlay-permission settings for this app, with a data URI of the form
		// package:<package name>.
		Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
		// With a negative request code, no result comes back to onActivityResult for this launch.
		activity.startActivityForResult(intent, -1);
	}
}
