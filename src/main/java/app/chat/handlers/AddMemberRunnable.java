/*
 * Adds one user to the current channel's stored member list, unless that user is the signed-in
 * user or is already stored, then reports the outcome on the UI thread. The database query and
 * insert run on whatever thread runs this, and every view change is handed to runOnUiThread.
 */
package app.chat.handlers;

import app.messages.AppDatabase;
import app.messages.ChatMember;
import app.task.ChatUpdateTask;

import android.view.View;

import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

import java.util.Calendar;

/**
 * Runnable for adding a member to a group chat.
 */
public final class AddMemberRunnable implements Runnable {

    public final DalnoVanChannelMessageActivity activity;
    public final String userId;
    public final String userName;

    public AddMemberRunnable(DalnoVanChannelMessageActivity activity, String userId, String userName) {
        this.activity = activity;
        this.userId = userId;
        this.userName = userName;
    }

    @Override
    public void run() {
        // The signed-in user is never stored as a member; for them the only effect is hiding the
        // members progress indicator.
        if (!userId.equals(ROKApplication.instance.getUserID())) {
            boolean isMember = AppDatabase.getInstance(activity.getApplicationContext()).database.chatMemberDao().isMember(userId, activity.channelName);
            if (!isMember) {
                ChatMember chatMember = new ChatMember();
                chatMember.userId = userId;
                chatMember.userName = userName;
                chatMember.name = userName;
                // The joined date is the device's current time when this runs.
                chatMember.date = Calendar.getInstance().getTime();
                chatMember.channelId = activity.channelName;
                AppDatabase.getInstance(activity.getApplicationContext()).database.chatMemberDao().insertMember(chatMember);
                activity.refreshMembers();
                activity.runOnUiThread(new ChatUpdateTask(this, userName, userId, 3));
            } else {
                // A user who is already stored gets UiUpdateRunnable mode 3, which shows the name
                // followed by " Already Added" and hides the members progress indicator.
                activity.runOnUiThread(new UiUpdateRunnable(this, userName, 3));
            }
        } else {
            activity.runOnUiThread(() -> activity.membersProgress.setVisibility(View.GONE));
        }
    }
}
