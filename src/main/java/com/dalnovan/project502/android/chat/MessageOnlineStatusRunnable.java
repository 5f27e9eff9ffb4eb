/*
 * Sets the message screen's status text to Online in the primary colour, with no mode check;
 * because it updates a view, it belongs on the main thread.
 */
package com.dalnovan.project502.android.chat;

import com.dalnovan.project502.android.R;

public final class MessageOnlineStatusRunnable implements Runnable {
    @Override
    public final void run() {
        activity.statusText.setText("Online");
        activity.statusText.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
    }

    public final MessageActivity activity;

    // Assign the outer class context
    public MessageOnlineStatusRunnable(MessageActivity activity) {
        this.activity = activity;
    }
}
