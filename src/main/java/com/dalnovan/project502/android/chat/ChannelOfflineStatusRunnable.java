/*
 * Shows Offline in gray in the channel screen's status view, but only while the activity is in
 * chat mode; otherwise running this changes nothing.
 */
package com.dalnovan.project502.android.chat;

import com.dalnovan.project502.android.R;

public final class ChannelOfflineStatusRunnable implements Runnable {
    @Override
    public final void run() {
        if (activity.isChatMode) {
            activity.statusView.setText("Offline");
            activity.statusView.setTextColor(activity.getResources().getColor(R.color.gray));
        }
    }

    public final DalnoVanChannelMessageActivity activity;

    // Assign the outer class context
    public ChannelOfflineStatusRunnable(DalnoVanChannelMessageActivity activity) {
        this.activity = activity;
    }
}
