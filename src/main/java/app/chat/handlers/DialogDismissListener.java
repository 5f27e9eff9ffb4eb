/*
 * Click listener that dismisses the dialog it was built with. It is used as a button handler
 * inside that dialog.
 */
package app.chat.handlers;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener
implements View.OnClickListener {
    private final Dialog dialog;

    public DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View object) {
        this.dialog.dismiss();
    }
}
