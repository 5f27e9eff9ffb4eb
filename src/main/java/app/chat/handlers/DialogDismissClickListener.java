/*
 * Closes the given dialog when clicked and takes no further action.
 */
package app.chat.handlers;

import android.app.Dialog;
import android.view.View;

import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

import java.util.Objects;

public final class DialogDismissClickListener implements View.OnClickListener {

	public final DalnoVanChannelMessageActivity activity;
	public final Dialog dialog;

	public DialogDismissClickListener(DalnoVanChannelMessageActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// After the dismissal, throws NullPointerException if the listener was built without an
		// activity.
		Objects.requireNonNull(activity);
	}
}
