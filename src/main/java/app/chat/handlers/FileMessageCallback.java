/*
 * Continues forwarding a file once the RTM SDK has produced the file message. It posts a
 * FileSendTask to the forward screen's UI thread with the recipient, channel, file name, caption
 * and path given here; on failure it shows the send-failed toast instead.
 */
package app.chat.handlers;

import android.widget.Toast;

import com.dalnovan.project502.android.R;

import com.dalnovan.project502.android.chat.ForwardActivity;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmFileMessage;

public final class FileMessageCallback implements ResultCallback {

    public final ForwardActivity activity;
    public final String recipientId;
    public final String channel;
    public final String fileName;
    public final String caption;
    public final String path;

    public FileMessageCallback(ForwardActivity activity, String recipientId, String channel, String fileName, String caption, String path) {
        this.activity = activity;
        this.recipientId = recipientId;
        this.channel = channel;
        this.fileName = fileName;
        this.caption = caption;
        this.path = path;
    }

    @Override
    public final void onSuccess(final Object message) {
        // The result is cast to RtmFileMessage, so this callback fits only a request that yields
        // one.
        RtmFileMessage rtmFileMessage = (RtmFileMessage) message;
        activity.runOnUiThread(new FileSendTask(this, rtmFileMessage, recipientId, channel, fileName, caption, path));

    }

    @Override
    public final void onFailure(ErrorInfo errorInfo) {

        this.activity.runOnUiThread(() -> Toast.makeText(activity, activity.getString(R.string.send_msg_failed), Toast.LENGTH_SHORT).show());
    }

}
