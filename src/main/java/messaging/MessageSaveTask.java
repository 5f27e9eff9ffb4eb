/*
 * Saves one incoming chat message to the local Room-style database in the background. The
 * constructor takes the thread id, sender name and message key, and keeps the activity only
 * weakly. doInBackground builds a ChannelRecord from these and from the current app user, inserts
 * it if needed, then bumps the thread's counters. onPostExecute only defers to the superclass.
 */
package messaging;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import app.messages.AppDatabase;
import app.messages.ChannelRecord;

import com.dalnovan.project502.android.Application.ROKApplication;

import java.lang.ref.WeakReference;
import java.util.Calendar;

public final class MessageSaveTask extends AsyncTask<Void, Void, Void> {
 public WeakReference<Activity> activityRef;
    public final String threadId;
    public final String senderName;
    public final String messageKey;

    public MessageSaveTask(Activity activity, String threadId, String senderName, String message){
        this.threadId = threadId;
        this.senderName = senderName;
        this.messageKey = message;
        this.activityRef = new WeakReference<>(activity);

    }

    @Override
    public Void doInBackground(Void... voids) {
        // May be null if the activity was collected before the task ran; it is passed as is to
        // AppDatabase.getInstance.
        Activity activity = activityRef.get();
        ChannelRecord channelRecord = new ChannelRecord();
        channelRecord.name = senderName;
        channelRecord.userId = threadId;
        // The record's userName slot holds the message key, not a user name.
        channelRecord.userName = messageKey;
        channelRecord.senderUserName = ROKApplication.instance.getUserName();
        channelRecord.senderName = ROKApplication.instance.getUserName();
        channelRecord.senderUserId = ROKApplication.instance.getUserID();
        channelRecord.date = Calendar.getInstance().getTime();
        Log.d("Exist_Log ",""+AppDatabase.getInstance(activity).database.userDao().existsByUserId(messageKey));

        // The record is inserted only when none exists for threadId; every message then updates
        // it and raises its unread count.
        if (!AppDatabase.getInstance(activity).database.userDao().existsByUserId(threadId)) {
            AppDatabase.getInstance(activity).database.userDao().insertUser(channelRecord);
        }
        // The increment goes through the application instance rather than the activity, so this
        // step does not depend on the activity reference.
        AppDatabase.getInstance(ROKApplication.instance).database.userDao().incrementUserMessage(threadId,"New Message",1,Calendar.getInstance().getTimeInMillis());
            return null;

    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
    }
}
