/*
 * On click, calls the current contact through CallUtils.callContact with the activity's
 * channelName and peerName, the same action the info click listener takes.
 */
package app.chat.handlers;

import android.view.View;

import app.call.CallUtils;

import com.dalnovan.project502.android.chat.MessageActivity;

public final class ChatShareClickListener implements View.OnClickListener {

    public final MessageActivity activity;

    public ChatShareClickListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CallUtils.callContact(activity, this.activity.channelName, this.activity.peerName);
    }
}
