package chat.invite;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {

    public CancelDialogListener() {

    }

    /**
     * A cancelled invite dialog needs no further action.
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {

    }

    /**
     * The dialog's cancel button: the dialog closes and nothing else happens.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

    }
}
