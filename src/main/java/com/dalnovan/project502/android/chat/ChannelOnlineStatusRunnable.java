/*
 * Shows Online in the primary colour in the channel screen's status view, only while the activity
 * is in chat mode; outside it this is a no-op.
 */
package com.dalnovan.project502.android.chat;

import com.dalnovan.project502.android.R;

public final class ChannelOnlineStatusRunnable implements Runnable {
    @Override
    public final void run() {
        if (activity.isChatMode) {
            activity.statusView.setText("Online");
            activity.statusView.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
        }
    }

    public final DalnoVanChannelMessageActivity activity;

    // Assign the outer class context
    public ChannelOnlineStatusRunnable(DalnoVanChannelMessageActivity activity) {
        this.activity = activity;
    }
}
