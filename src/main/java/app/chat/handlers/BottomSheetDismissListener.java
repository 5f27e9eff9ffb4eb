/*
 * Closes the given bottom sheet dialog when the view it is attached to is clicked, and does
 * nothing else.
 */
package app.chat.handlers;

import android.view.View;

public final class BottomSheetDismissListener implements View.OnClickListener {
	public final com.google.android.material.bottomsheet.BottomSheetDialog sheet;

	public BottomSheetDismissListener(com.google.android.material.bottomsheet.BottomSheetDialog sheet) {
		this.sheet = sheet;
	}

	@Override
	public void onClick(View v) {
		sheet.dismiss();
	}
}
