/*
 * Opens the conversation a notification points to and closes the loading screen. A peer target
 * opens chat mode with the contact's name; any other target type opens the channel, using the
 * channel name read from the local database. The intent flags start the conversation in a fresh
 * task.
 */
package app.chat.handlers;

import android.content.Intent;
import android.util.Log;

import com.dalnovan.project502.android.chat.NotificationLoadingActivity;
import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

import contacts.ContactNames;
import app.messages.AppDatabase;

public final class NotificationIntentTask implements Runnable{
    public final NotificationLoadingActivity activity;
    public final String targetId;
    public final String targetType;
    public final String channelName;

    public NotificationIntentTask(NotificationLoadingActivity activity, String targetId, String targetType, String channelName) {
        this.activity = activity;
        this.targetId = targetId;
        this.targetType = targetType;
        this.channelName = channelName;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity.getApplicationContext(),DalnoVanChannelMessageActivity.class);
        String targetName = ContactNames.getContactName(this.activity, targetId);
        intent.putExtra("fromNotification",true);
        // This is an exact, case-sensitive match on "Peer": a null targetType throws, and any
        // other value, including "peer", takes the channel branch.
        if(targetType.equals("Peer")) {
            intent.putExtra("targetID",targetId);
            intent.putExtra("chatMode",true);
            intent.putExtra("target_userName",targetName);
            intent.putExtra("channel_name",channelName);
            intent.putExtra("targetName",targetName);

        }else{
            intent.putExtra("chatMode",false);
            // For channels, the channel ID itself is the target, and all three name extras get the
            // stored channel name.
            intent.putExtra("targetID",channelName);
            String get_channel_name = AppDatabase.getInstance(activity.getApplicationContext()).database.userDao().getNameByChannelId(channelName);
            Log.d("DalnoVan:LoadingMessage", "SaveTask: get_channel_name " + get_channel_name);
            intent.putExtra("target_userName",get_channel_name);
            intent.putExtra("targetName",get_channel_name);
            intent.putExtra("channel_name",get_channel_name);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // CLEAR_TASK together with NEW_TASK clears the existing task before the conversation
        // starts, so the conversation becomes the task's root; finish() then drops this loading
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
