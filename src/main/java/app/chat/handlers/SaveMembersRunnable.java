/*
 * Stores in the local database each channel member returned to MembersResultCallback that is not
 * the signed-in user and is not yet recorded for the activity's channel. The database work runs on
 * the calling thread. An empty list stores nothing and sets flags[0] to false in the array shared
 * with the callback. A non-empty list leaves the flags unchanged.
 */
package app.chat.handlers;

import app.messages.AppDatabase;
import app.messages.ChatMember;

import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

import io.agora.rtm.RtmChannelMember;

import java.util.Calendar;
import java.util.List;

/**
 * Stores channel members that are not yet known in the local database.
 */
public final class SaveMembersRunnable implements java.lang.Runnable {

    public final MembersResultCallback parent;
    public final List members;
    public final boolean[] flags;

    public SaveMembersRunnable(MembersResultCallback parent, List members, boolean[] flags) {
        this.parent = parent;
        this.members = members;
        this.flags = flags;
    }

    @Override
    public void run() {
        if (members.size() > 0) {
            for (int i = 0; i < members.size(); i++) {
                if (!((RtmChannelMember) members.get(i)).getUserId().equals(ROKApplication.instance.getUserID())) {
                    DalnoVanChannelMessageActivity activity = parent.activity;
                    // The lookup uses the activity's channelName, while the stored row takes the
                    // member's own channel id; these agree when the members come from the
                    // activity's channel.
                    boolean isMember = AppDatabase.getInstance(activity.getApplicationContext()).database.chatMemberDao().isMember(((RtmChannelMember) members.get(i)).getUserId(), activity.channelName);
                    if (!isMember) {
                        ChatMember chatMember = new ChatMember();
                        chatMember.userId = ((RtmChannelMember) members.get(i)).getUserId();
                        // Only the id is known, so it fills userId, userName and name.
                        // LoadMembersRunnable shows this name when contacts have none.
                        chatMember.userName = ((RtmChannelMember) members.get(i)).getUserId();
                        chatMember.name = ((RtmChannelMember) members.get(i)).getUserId();
                        chatMember.date = Calendar.getInstance().getTime();
                        chatMember.channelId = ((RtmChannelMember) members.get(i)).getChannelId();

                        AppDatabase.getInstance(parent.activity.getApplicationContext()).database.chatMemberDao().insertMember(chatMember);
                    }
                }
            }
        } else {
            flags[0] = false;
        }
    }
}
