package app.chat.handlers;

import android.util.Log;

import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.chat.MessageActivity;
import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

/**
 * Relays an RTM result to the UI on the main thread. Mode 0 expects a PeerSendCallback as target;
 * any other mode expects a DalnoVanChannelMessageActivity, and the cast fails otherwise.
 */
public final class StatusUpdateRunnable implements Runnable {
    public final Object target;
    public final int value;
    public final int mode;

    public StatusUpdateRunnable(Object target, int value, int mode) {
        this.mode = mode;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (mode){
            case 0: {
                PeerSendCallback callback = (PeerSendCallback) target;
                int status = value;
                // Error codes 3 and 4 of a peer message mean the peer is not reachable online
                if (status == 3 || status == 4) {
                    callback.activity.statusText.setText("Offline");
                    MessageActivity activity = callback.activity;
                    activity.statusText.setTextColor(activity.getResources().getColor(R.color.gray));
                }
                break;
            }
            // The label shows memberCount + 1, so a stored 4 reads "Member 5". The passed count is
            // only logged, and nothing changes in chat mode.
            default:
                {
                    DalnoVanChannelMessageActivity activity = (DalnoVanChannelMessageActivity) target;
                    int count = value;
                    if (!activity.isChatMode) {
                        activity.statusView.setText("Member " + String.valueOf(activity.memberCount + 1));
                        Log.d("DalnoVan:ChannelMessage", "Member_count: " + String.valueOf(count));
                        activity.statusView.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                    }
                }

        }

    }
}
