/*
 * Copies the members of a remote channel into the local chat member table. run walks the list and
 * skips the signed-in user. For every other user whom the DAO does not yet record as a member of
 * the activity's channel, it inserts a ChatMember stamped with the current time.
 */
package com.dalnovan.project502.android.chat;

import com.dalnovan.project502.android.Application.ROKApplication;

import app.messages.AppDatabase;
import app.messages.ChatMember;

import io.agora.rtm.RtmChannelMember;

import java.util.Calendar;
import java.util.List;

public final class ChannelMemberSyncRunnable implements Runnable {
    @Override
    public final void run() {
        // An empty list does nothing, and each element is cast to RtmChannelMember.
        if (members.size() > 0) {
            for (int i = 0; i < members.size(); i++) {
                // Members are matched by user id only, and that id is also written into userName
                // and name below.
                if (!((RtmChannelMember) members.get(i)).getUserId().equals(ROKApplication.instance.getUserID())) {
                    if (!AppDatabase.getInstance(activity.getApplicationContext()).database.chatMemberDao().isMember(((RtmChannelMember) members.get(i)).getUserId(), activity.channelName))
                    {
                        ChatMember chatMemberDb = new ChatMember();
                        chatMemberDb.userId = ((RtmChannelMember) members.get(i)).getUserId();
                        chatMemberDb.userName = ((RtmChannelMember) members.get(i)).getUserId();
                        chatMemberDb.name = ((RtmChannelMember) members.get(i)).getUserId();
                        chatMemberDb.date = Calendar.getInstance().getTime();
                        // The stored channel id is taken from the member itself, while the
                        // membership check above uses activity.channelName.
                        chatMemberDb.channelId = ((RtmChannelMember) members.get(i)).getChannelId();
                        AppDatabase.getInstance(activity.getApplicationContext()).database.chatMemberDao().insertMember(chatMemberDb);
                    }
                }
            }
        }
    }

    public final DalnoVanChannelMessageActivity activity;
    public final List members;

    // Assign the outer class context
    public ChannelMemberSyncRunnable(DalnoVanChannelMessageActivity activity, List rtmChannelMemberList) {
        this.activity = activity;
        members = rtmChannelMemberList;
    }
}
