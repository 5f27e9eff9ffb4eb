/*
 * Sets the message screen's status text to Offline in gray, with no mode check; it touches a view,
 * so it must run on the main thread.
 */
package com.dalnovan.project502.android.chat;

import com.dalnovan.project502.android.R;

public final class MessageOfflineStatusRunnable implements Runnable {
    @Override
    public final void run() {
        activity.statusText.setText("Offline");
        activity.statusText.setTextColor(activity.getResources().getColor(R.color.gray));
    }

    public final MessageActivity activity;

    // Assign the outer class context
    public MessageOfflineStatusRunnable(MessageActivity activity) {
        this.activity = activity;
    }
}
