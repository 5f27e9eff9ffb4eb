/*
 * Runs on the UI thread for ChannelSendCallback2. When the error code is 1 or 2, it shows the
 * send-failed text through the activity's runPeerUiUpdate; other codes are ignored.
 */
package app.chat.handlers;

import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

public final class SendFailedNotifier implements Runnable {
    public final ChannelSendCallback2 parent;
    public final int errorCode;

    public SendFailedNotifier(ChannelSendCallback2 parent, int errorCode) {
        this.parent = parent;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        ChannelSendCallback2 parent = this.parent;
        int errorCode = this.errorCode;
        // Error codes 1 and 2 mean the message could not be delivered
        if (errorCode == 1 || errorCode == 2) {
            DalnoVanChannelMessageActivity activity = parent.activity;
            DalnoVanChannelMessageActivity.runPeerUiUpdate(activity, activity.getString(R.string.send_msg_failed));
        }
    }
}
