package com.dalnovan.project502.android.chat;

import com.dalnovan.project502.android.R;

/**
 * Shows the peer as offline in gray. It updates views, so post it to the UI thread.
 */
public final class MessageOfflineStatusRunnable implements Runnable {
    @Override
    public final void run() {
        outer.this$0.statusTextView.setText("Offline");
        outer.this$0.statusTextView.setTextColor(outer.this$0.getResources().getColor(R.color.gray));
    }

    public final MessageActivity.PeerStatusListener outer;

    // Assign the outer class context
    public MessageOfflineStatusRunnable(MessageActivity.PeerStatusListener activity) {
        this.outer = activity;
    }
}
