/*
 * Takes the message at one position in the activity's list. If the database holds it for the
 * signed-in user, it marks it read there and then removes it from the on-screen list.
 */
package com.dalnovan.project502.android.chat;


import app.messages.AppDatabase;
import com.dalnovan.project502.android.Application.ROKApplication;
import app.model.ChatMessage;

public final class RemoveCachedMessageRunnable implements Runnable {
    @Override
    public final void run() {
        // index must be valid for activity.messages when run executes. The message object is
        // captured, so the later removal finds it by identity even if positions shift.
        ChatMessage message = (ChatMessage) activity.messages.get(index);
        // Stored messages are kept under the signed-in user as their receiver.
        String receiverId = ROKApplication.instance.getUserID();
        if (AppDatabase.getInstance(activity.getApplicationContext()).database.messageDao().hasMessage(receiverId, message.messageId)) {
            AppDatabase.getInstance(activity.getApplicationContext()).database.messageDao().markMessagesRead(receiverId, message.messageId);
            // List and adapter changes are posted to the main thread; when the database check
            // fails, the list stays untouched.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.messages.remove(message);
                    activity.messageAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    public final DalnoVanChannelMessageActivity activity;
    public final int index;

    // Assign the outer class context
    public RemoveCachedMessageRunnable(DalnoVanChannelMessageActivity activity1, int index1) {
        this.activity = activity1;
        index = index1;
    }
}
