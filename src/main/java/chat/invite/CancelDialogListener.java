package chat.invite;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnCancelListener {

    public CancelDialogListener() {

    }

    /**
     * A cancelled invite dialog needs no further action.
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {

    }
}
