/*
 * Continues forwarding an image once the RTM SDK has built the image message, by posting a
 * SendImageMessageTask with the path, name and caption to the forward screen's UI thread. A
 * failure only shows the send-failed toast, so that image message is never sent or saved from
 * here.
 */
package app.chat.handlers;

import android.widget.Toast;

import com.dalnovan.project502.android.R;

import com.dalnovan.project502.android.chat.ForwardActivity;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmImageMessage;

public final class ForwardImageCallback implements ResultCallback {

    public final ForwardActivity activity;
    public final String path;
    public final String name;
    public final String text;

    public ForwardImageCallback(ForwardActivity activity, String path, String name, String text) {
        this.activity = activity;
        this.path = path;
        this.name = name;
        this.text = text;
    }


    @Override
    public final void onSuccess(Object obj) {
        RtmImageMessage rtmImageMessage = (RtmImageMessage) obj;

        activity.runOnUiThread(new SendImageMessageTask(this, rtmImageMessage, path, name, text));


    }

    @Override
    public final void onFailure(final ErrorInfo errorInfo) {

        this.activity.runOnUiThread(() -> Toast.makeText(activity, activity.getString(R.string.send_msg_failed), Toast.LENGTH_SHORT).show());
    }


}
