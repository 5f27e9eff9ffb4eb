/*
 * Click listener that dismisses the dialog passed at construction; the profile screen's GIF viewer
 * uses it for its exit button.
 */
package com.dalnovan.project502.android.chat;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
