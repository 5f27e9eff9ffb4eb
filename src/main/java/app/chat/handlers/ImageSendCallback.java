/*
 * Result callback for uploading an image in the channel chat. Both outcomes hide the keyboard.
 * Failure only logs the error. Success casts the result to an RtmFileMessage and posts an
 * ImageSendTask to the UI thread, with the channel id and file name this callback was built with.
 */
package app.chat.handlers;

import android.app.Activity;
import android.util.Log;

import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmFileMessage;

public final class ImageSendCallback
implements ResultCallback {
    public final DalnoVanChannelMessageActivity activity;
    private final String channelId;
    private final String fileName;

    public ImageSendCallback(DalnoVanChannelMessageActivity activity, String channelId, String fileName) {
        this.activity = activity;
        this.channelId = channelId;
        this.fileName = fileName;
    }

    @Override
    public void onFailure(ErrorInfo errorInfo) {
        Log.d("DalnoVan:ChannelMessage", "Image Message: " + errorInfo.toString());
        DalnoVanChannelMessageActivity inp = this.activity;
        int n = DalnoVanChannelMessageActivity.NO_ID;
        // The keyboard is hidden on failure just as on success.
        inp.hideKeyboard();
    }

    @Override
    public void onSuccess(Object object) {
        // The cast requires the upload to hand back an RtmFileMessage; any other type throws
        // ClassCastException.
        RtmFileMessage message = (RtmFileMessage)object;
        Log.d("DalnoVan:ChannelMessage", "Image Message: Sending...");
        DalnoVanChannelMessageActivity inp = this.activity;
        int n = DalnoVanChannelMessageActivity.NO_ID;
        inp.hideKeyboard();
        Activity listener = this.activity;
        String channelId = this.channelId;
        String fileName = this.fileName;
        // ImageSendTask is given this callback, so it can reach the activity through the public
        // field.
        listener.runOnUiThread(new ImageSendTask(this, channelId, message, fileName));
    }
}
