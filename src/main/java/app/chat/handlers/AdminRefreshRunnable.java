/*
 * Looks up the channel's admin id in the local user table, stores it on the chat screen, and shows
 * the add-member button only when that admin is the signed-in user. The lookup runs on whatever
 * thread runs this task, and the visibility change is posted to the UI thread.
 */
package app.chat.handlers;

import android.util.Log;

import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

import app.messages.AppDatabase;
import app.messages.UserDao;
import app.mimevik.BaseRtcActivity;

public final class AdminRefreshRunnable
implements Runnable {
    public final DalnoVanChannelMessageActivity activity;

    public AdminRefreshRunnable(DalnoVanChannelMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        DalnoVanChannelMessageActivity inp = this.activity;
        UserDao object = AppDatabase.getInstance(inp.getApplicationContext()).database.userDao();
        BaseRtcActivity object2 = this.activity;
        int n = DalnoVanChannelMessageActivity.NO_ID;
        // ownerId has to be assigned before the UI post below, because the posted lambda reads it
        // from the activity.
        inp.ownerId = object.getChannelAdminId(object2.channelName);
        this.activity.runOnUiThread(() -> {
            // 0 shows the button and 8 hides it. ownerId is dereferenced, so the lookup must have
            // returned a non-null id.
            this.activity.addMemberButton.setVisibility(this.activity.ownerId.equals(ROKApplication.instance.getUserID()) ? 0 : 8);
        });
        Log.d("DalnoVan:ChannelMessage", "Channel PeerID " + ROKApplication.instance.getUserID());
        Log.d("DalnoVan:ChannelMessage", "Channel get_channel_admin_id " + this.activity.ownerId);
    }
}
