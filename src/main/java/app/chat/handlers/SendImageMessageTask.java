/*
 * Finishes forwarding an image once its upload is done. It saves the sent image locally with the
 * signed-in user's name and id, a fresh id from generateFileName, the channel id and the file
 * name. It then sends the message through the forwarding activity and updates the conversation
 * summary on a background thread.
 */
package app.chat.handlers;

import android.os.AsyncTask;

import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.chat.ForwardActivity;

import app.media.RtmFileDownloader;
import app.mimevik.RtmMessageSaver;

import io.agora.rtm.RtmImageMessage;

import java.util.Calendar;

public final class SendImageMessageTask
implements Runnable {
    private final ForwardImageCallback task;
    private final RtmImageMessage message;
    private final String channelId;
    private final String fileName;

    public SendImageMessageTask(ForwardImageCallback task, RtmImageMessage message, String filePath, String channelId, String fileName) {
        this.task = task;
        this.message = message;
        this.channelId = channelId;
        this.fileName = fileName;
    }

    @Override
    public final void run() {
        ForwardImageCallback imageSendTask = this.task;
        RtmImageMessage rtmImageMessage = this.message;
        String string2 = this.channelId;
        String string3 = this.fileName;
        String timestamp = RtmFileDownloader.generateFileName();
        ROKApplication.instance.getUserID();
        Calendar.getInstance().getTime();
        ROKApplication.instance.getUserID();
        ROKApplication.instance.getUserID();
        String string4 = ROKApplication.instance.getUserName();
        String string5 = ROKApplication.instance.getUserID();
        // The save runs as an AsyncTask, so it can complete after the send below.
        new RtmMessageSaver.SaveSentImageMessageTaskAlt(rtmImageMessage, string4, string5, string2, string3, timestamp).execute(new Void[0]);
        ForwardActivity forwardActivity = imageSendTask.activity;
        int n = ForwardActivity.DEFAULT_INDEX;
        // The message goes to the id held in fileName, and that same id keys the summary update on
        // the next line.
        forwardActivity.forwardMessage(rtmImageMessage, string3);
        // AsyncTask.execute runs the summary write on a background executor, off the calling
        // thread.
        AsyncTask.execute(new SendImageNoticeTask(string3));
    }
}
