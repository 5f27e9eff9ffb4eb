/*
 * Dismisses the given dialog on a tap; the channel activity is stored with it, but onClick only
 * closes the dialog.
 */
package app.chat.handlers;

import android.app.Dialog;
import android.view.View;

import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

public final class DialogDismissListener2 implements View.OnClickListener {
    public final DalnoVanChannelMessageActivity activity;
    public final Dialog dialog;

    public DialogDismissListener2(DalnoVanChannelMessageActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
