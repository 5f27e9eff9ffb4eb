/*
 * Adds a peer to the group's member table for the group's channel. It skips the signed-in user and
 * any peer already recorded as a member of that channel. Otherwise it inserts a ChatMember stamped
 * with the current time.
 */
package app.chat.handlers;

import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.chat.CreateGroup;

import app.messages.AppDatabase;
import app.messages.ChatMember;
import app.messages.ChatMemberDao;
import app.mimevik.BaseRtcActivity;

import java.util.Calendar;

public final class GroupMessageSaveTask implements Runnable {

    private final CreateGroup group;
    private final String peerId;
    private final String memberName;

    public GroupMessageSaveTask(CreateGroup group, String peerId, String memberName) {
        this.group = group;
        this.peerId = peerId;
        this.memberName = memberName;
    }

    @Override
    public final void run() {
        // store the peer as a chat member unless it is the current user
        if (!peerId.equals(ROKApplication.instance.getUserID())) {
            ChatMemberDao chatMemberDao = AppDatabase.getInstance(group.getApplicationContext()).database.chatMemberDao();
            BaseRtcActivity owner = this.group;
            int defaultCount = CreateGroup.DEFAULT_COUNT;
            // Checking membership first keeps a repeated call for the same peer and channel from
            // inserting a second row.
            if (!chatMemberDao.isMember(peerId, owner.channelName)) {
                ChatMember member = new ChatMember();
                member.userId = peerId;
                // Both name and userName get memberName.
                member.name = member.userName = memberName;
                member.date = Calendar.getInstance().getTime();
                member.channelId = group.channelName;
                AppDatabase.getInstance(group.getApplicationContext()).database.chatMemberDao().insertMember(member);
            }
        }
    }
}
