/*
 * Dialog button listener that closes the channel chat screen by finishing its activity, ignoring
 * which button was pressed. The permissions dialog uses it as its exit button.
 */
package app.chat.handlers;

import android.content.DialogInterface;

import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

public final class FinishActivityClickListener
implements DialogInterface.OnClickListener {
    public final DalnoVanChannelMessageActivity activity;

    public FinishActivityClickListener(DalnoVanChannelMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        this.activity.finish();
    }
}
