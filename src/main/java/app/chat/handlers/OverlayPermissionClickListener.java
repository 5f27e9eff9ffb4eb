package app.chat.handlers;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

public final class OverlayPermissionClickListener implements DialogInterface.OnClickListener {

	public final DalnoVanChannelMessageActivity activity;

	public OverlayPermissionClickListener(DalnoVanChannelMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Opens the system overlay-permission settings for this app, with a data URI of the form
		// package:<package name>.
		Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse(android.support.v4.media.b_2.c("package:").append(activity.getPackageName()).toString()));
		// With a negative request code, no result comes back to onActivityResult for this launch.
		activity.startActivityForResult(intent, -1);
	}
}
