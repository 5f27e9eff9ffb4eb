/*
 * On click, closes the given dialog and then opens the channel screen's attachment chooser, in
 * that order, so the chooser is started only after the dialog is gone.
 */
package app.chat.handlers;

import android.app.Dialog;
import android.view.View;

import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

public final class DialogActivityClickListener implements View.OnClickListener {

	public final DalnoVanChannelMessageActivity activity;
	public final Dialog dialog;

	public DialogActivityClickListener(DalnoVanChannelMessageActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.openAttachmentChooser();
	}
}
