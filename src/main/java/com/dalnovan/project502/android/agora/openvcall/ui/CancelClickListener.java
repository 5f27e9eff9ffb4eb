/*
 * Dialog button listener that cancels its dialog; the exit prompt uses it for No.
 */
package com.dalnovan.project502.android.agora.openvcall.ui;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
