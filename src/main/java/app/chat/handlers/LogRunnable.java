/*
 * Runs one of two jobs chosen by mode. Mode 1 sends a file from a MessageActivity, taking the path
 * from text and the MIME type and extension from a Uri. Mode 2, and any mode other than 0 or 1,
 * stores text as a peer's last message with a timestamp. The three-argument constructor always
 * selects mode 2.
 */
package app.chat.handlers;

import android.net.Uri;
import android.util.Log;

import app.media.FileUtils;
import app.messages.AppDatabase;

import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.chat.MessageActivity;

import java.util.Calendar;

/**
 * Runnable that either sends a file message or records a log entry in the local database.
 */
public final class LogRunnable implements Runnable {

    public final int mode;
    /**
     * The meaning of first and second depends on mode: mode 1 needs a MessageActivity and a Uri,
     * and the other modes need a type String and a peer id String.
     */
    public final Object first;
    public final String text;
    public final Object second;

    public LogRunnable(Object first, String s, Object second, int mode) {
        this.mode = mode;
        this.first = first;
        this.text = s;
        this.second = second;
    }

    public LogRunnable(String text, String type, String peerId) {
        this.mode = 2;
        this.text = text;
        this.first = type;
        this.second = peerId;
    }

    @Override
    public void run() {
        int mode = this.mode;
        if (mode != 0) {
            if (mode != 1) {
                String peerId = (String) second;
                Log.i("DalnoVan:ChannelMessage", "log: " + text + " type: " + ((String) first));
                // The timestamp is epoch milliseconds taken when run executes, not when the
                // runnable was built.
                AppDatabase.getInstance(ROKApplication.instance).database.userDao().updateUserLastMessage(peerId, text, Calendar.getInstance().getTimeInMillis());
            } else {
                MessageActivity activity = (MessageActivity) first;
                String filePath = text;
                Uri uri = (Uri) second;
                activity.sendFileMessage(filePath, FileUtils.getMimeType(activity, uri), FileUtils.getExtension(activity, uri));
            }
        } else {
            throw null;
        }
    }
}
