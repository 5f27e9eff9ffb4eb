/*
 * Stores a newly created group locally and opens its chat. If a record for the channel id already
 * exists, it reports that and resets the read state. Otherwise it inserts a channel record with
 * this user as admin and sender and queues a save for each selected member. After the last member
 * it starts DalnoVanChannelMessageActivity in group mode. It runs on the AsyncTask pool, started
 * from the create-group click.
 */
package app.chat.handlers;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import app.messages.AppDatabase;
import app.messages.ChannelRecord;
import app.messages.UserDao;

import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.chat.CreateGroup;
import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

import app.tasks.UiTask;

import java.util.Calendar;

public final class GroupCreationTask implements Runnable {
	public final CreateGroup group;
	public final String groupName;

	public GroupCreationTask(CreateGroup group, String groupName) {
		this.group = group;
		this.groupName = groupName;
	}

	@Override
	public final void run() {
		UserDao userDao =
				AppDatabase.getInstance(this.group.getApplicationContext()).database.userDao();
		int i = CreateGroup.DEFAULT_COUNT;
		userDao.getChannelAdminId(this.group.channelName);
		// existsByChannelId decides the path: a repeated creation shows "<name> already exists"
		// and resets the read marker instead of inserting a second row.
		if (AppDatabase
				.getInstance(this.group.getApplicationContext())
				.database
				.userDao()
				.existsByChannelId(this.group.channelName)) {
			this.group.runOnUiThread(new UiTask(this.group, this.groupName + " already exists", 5));
			AppDatabase
					.getInstance(this.group.getApplicationContext())
					.database
					.userDao()
					.resetChannelRead(this.group.channelName);
		} else {
			// The group is keyed by channelName in both userId and channelId, with the typed name
			// as its display name, the same layout ChannelLoadRunnable writes for a channel it has
			// not stored yet.
			ChannelRecord channelRecord = new ChannelRecord();
			channelRecord.name = this.groupName;
			channelRecord.userId = this.group.channelName;
			channelRecord.userName = channelRecord.name;
			channelRecord.senderUserName = ROKApplication.instance
					.getUserName();
			channelRecord.channelAdminName = ROKApplication.instance
					.getUserName();
			channelRecord.channelAdminId = ROKApplication.instance.getUserID();
			channelRecord.date = Calendar.getInstance().getTime();
			channelRecord.profileType = 1;
			channelRecord.channelId = this.group.channelName;
			channelRecord.senderUserId = ROKApplication.instance.getUserID();
			channelRecord.senderName = ROKApplication.instance
					.getUserName();
			AppDatabase
					.getInstance(this.group.getApplicationContext())
					.database
					.userDao()
					.insertUser(channelRecord);
			// Add every selected member, then open the new group chat after the last one
			if (this.group.selectedMembers.size() > 0) {
				for (int index = 0; index < this.group.selectedMembers.size(); index++) {
					// Each entry of selectedMembers is cast to ChannelRecord for its id and name;
					// a null or blank id is skipped but still counts toward the last-index check.
					String memberId = ((ChannelRecord) this.group.selectedMembers.get(index)).userId;
					String memberName = ((ChannelRecord) this.group.selectedMembers.get(index)).name;
					if (memberId != null && !memberId.equalsIgnoreCase("")) {
						// Member saves are only queued on the pool, so the chat below can open
						// before they finish.
						AsyncTask.execute(new GroupMessageSaveTask(this.group, memberId, memberName));
					}
					// The chat opens once, after the last member has been handled; with three
					// members that happens at index 2, even if that member's id was blank.
					if (index == this.group.selectedMembers.size() - 1) {
						Log.d(this.group.logTag, "createGroupOnServer: Group created successfully");
						Intent intent = new Intent(this.group, DalnoVanChannelMessageActivity.class);
						// chatMode false opens the screen in group mode; the typed name fills the
						// three name extras and the channel id goes in targetID.
						intent.putExtra("chatMode", false);
						intent.putExtra("target_userName", this.groupName);
						intent.putExtra("targetID", this.group.channelName);
						intent.putExtra("targetName", this.groupName);
						intent.putExtra("channel_name", this.groupName);
						this.group.startActivity(intent);
					}
				}
			}
		}
	}
}
