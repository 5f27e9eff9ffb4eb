/*
 * Dialog button listener that finishes the BaseRtcActivity it was given, whichever button is
 * pressed.
 */
package app.mimevik;

import android.content.DialogInterface;

public final class FinishClickListener implements DialogInterface.OnClickListener {
    public final BaseRtcActivity activity;
    public FinishClickListener(BaseRtcActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
