package com.dalnovan.project502.android.chat;

import com.dalnovan.project502.android.R;

/**
 * Shows "Online" only when showPeerStatus is set; otherwise the status text is left as it is.
 */
public final class ChannelOnlineStatusRunnable implements Runnable {
    @Override
    public final void run() {
        if (outer.this$0.showPeerStatus) {
            outer.this$0.statusTextView.setText("Online");
            outer.this$0.statusTextView.setTextColor(outer.this$0.getResources().getColor(R.color.colorPrimary));
        }
    }

    public final DalnoVanChannelMessageActivity.PeerStatusListener outer;

    // Assign the outer class context
    public ChannelOnlineStatusRunnable(DalnoVanChannelMessageActivity.PeerStatusListener activity) {
        this.outer = activity;
    }
}
