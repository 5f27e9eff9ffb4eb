package com.dalnovan.project502.android.chat;

import com.dalnovan.project502.android.R;

/**
 * Shows the peer as online in the primary color. It updates views, so post it to the UI thread.
 */
public final class MessageOnlineStatusRunnable implements Runnable {
    @Override
    public final void run() {
        outer.this$0.statusTextView.setText("Online");
        outer.this$0.statusTextView.setTextColor(outer.this$0.getResources().getColor(R.color.colorPrimary));
    }

    public final MessageActivity.PeerStatusListener outer;

    // Assign the outer class context
    public MessageOnlineStatusRunnable(MessageActivity.PeerStatusListener activity) {
        this.outer = activity;
    }
}
