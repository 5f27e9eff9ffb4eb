/*
 * Dialog button handler for the group chat screen. It cancels the dialog that was clicked and then
 * runs the activity's onBackPressed, leaving the screen the way the back key does.
 */
package app.chat.handlers;

import android.content.DialogInterface;

import com.dalnovan.project502.android.chat.GroupMessageActivity;

public final class ExitDialogClickListener implements DialogInterface.OnClickListener {

    public final GroupMessageActivity activity;

    public ExitDialogClickListener(GroupMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.onBackPressed();
    }
}
