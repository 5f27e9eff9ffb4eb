/*
 * Closes the given bottom sheet when its view is tapped; the activity is stored alongside it, but
 * onClick does nothing else with it.
 */
package app.chat.handlers;

import android.view.View;

import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

public final class BottomSheetDismissListener2 implements View.OnClickListener {
    public final DalnoVanChannelMessageActivity activity;
    public final com.google.android.material.bottomsheet.BottomSheetDialog sheet;

    public BottomSheetDismissListener2(DalnoVanChannelMessageActivity activity, com.google.android.material.bottomsheet.BottomSheetDialog sheet) {
        this.activity = activity;
        this.sheet = sheet;
    }

    @Override
    public void onClick(View view) {
        sheet.dismiss();
    }
}
