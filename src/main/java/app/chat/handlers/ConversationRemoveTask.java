/*
 * Marks one displayed message as read in the local database and then drops it from the activity's
 * message list. The database check and update run on the calling thread, while the list removal
 * and the follow-up RtcVideoRunnable run on the UI thread.
 */
package app.chat.handlers;

import com.dalnovan.project502.android.chat.MessageActivity;

import app.call.RtcVideoRunnable;
import app.messages.AppDatabase;
import com.dalnovan.project502.android.Application.ROKApplication;
import app.model.ChatMessage;

public final class ConversationRemoveTask implements Runnable{
    public final MessageActivity activity;
    public final int index;

    public ConversationRemoveTask(MessageActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        // If the database holds no such message for the current user, nothing is marked and
        // nothing is removed.
        if(AppDatabase.getInstance(activity.getApplicationContext()).database.messageDao().hasMessage(ROKApplication.instance.getUserID(), ((ChatMessage) activity.messages.get(index)).messageId)){
            AppDatabase.getInstance(activity.getApplicationContext()).database.messageDao().markMessagesRead(ROKApplication.instance.getUserID(), ((ChatMessage) activity.messages.get(index)).messageId);
            final int position = index;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // index must still point at the same entry when this UI runnable runs.
                    activity.messages.remove(position);
                    new RtcVideoRunnable(ConversationRemoveTask.this,position,1).run();
                }
            });
        }

    }
}
