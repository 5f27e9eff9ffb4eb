package app.tasks;

import app.chat.handlers.GroupCallback;
import app.chat.handlers.MessageSendCallback;
import app.fragment.violation.UiUpdateTask;

import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.chat.GroupMessageActivity;
import com.dalnovan.project502.android.chat.MessageActivity;

import common.MessageUpdateTask;

/**
 * Delivers an int failure code on a target chosen by id. Id 0 goes to a font callback, id 1 to a
 * group send callback, and any other id to a one-to-one send callback.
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
        switch (this.id) {
            case 0:
                ((FontLoader.Callback) target).onFailed(data);
                break;

            case 1:
                GroupCallback callback = (GroupCallback) target;
                int errorCode = data;
                // Only codes 1 and 2 show the send-failed message. Other codes are ignored.
                if (errorCode == 1 || errorCode == 2) {
                    GroupMessageActivity activity = ((GroupCallback) this.target).activity;
                    String message = callback.activity.getString(R.string.send_msg_failed);
                    // Posting through runOnUiThread makes the text update run on the main thread
                    // even when this task runs elsewhere.
                    activity.runOnUiThread(new UiUpdateTask(callback.activity, message, 4));
                }
                break;

            default:

                MessageSendCallback sendCallback = (MessageSendCallback) target;
                int errorCodee = data;
                if (errorCodee == 1 || errorCodee == 2) {
                    MessageActivity activity = sendCallback.activity;
                    String messages = sendCallback.activity.getString(R.string.send_msg_failed);
                    activity.runOnUiThread(new MessageUpdateTask(sendCallback.activity, messages, 3));
                }
                break;
        }


    }
}
