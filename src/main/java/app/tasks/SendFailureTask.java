/*
 * When run, casts its target to a MessageSendCallback and, if the stored code is 1 or 2, shows a
 * short send-failed toast on that callback's activity, posted through runOnUiThread so run itself
 * may happen on any thread; other codes do nothing.
 */
package app.tasks;

import app.chat.handlers.MessageSendCallback;

import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.chat.MessageActivity;

import android.widget.Toast;

/**
 * Delivers an int failure code to a one-to-one send callback.
 */
public final class SendFailureTask implements Runnable {


    public final int id;
    public final int data;
    public final Object target;

    public SendFailureTask(Object target, int data,int id) {
        this.id = id;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void run() {
        // The switch has only a default branch, so id never changes the outcome.
        switch (this.id) {
            default:

                MessageSendCallback sendCallback = (MessageSendCallback) target;
                int errorCodee = data;
                if (errorCodee == 1 || errorCodee == 2) {
                    MessageActivity activity = sendCallback.activity;
                    String messages = sendCallback.activity.getString(R.string.send_msg_failed);
                    activity.runOnUiThread(() -> Toast.makeText(activity, messages, Toast.LENGTH_SHORT).show());
                }
                break;
        }


    }
}
