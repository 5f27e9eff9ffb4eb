/*
 * Click listener that keeps one Dialog and dismisses it on each click; MessageActivity attaches it
 * to the image preview's button.
 */
package com.dalnovan.project502.android.chat;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
