/*
 * Prepares the local record for the conversation the activity opens and resets its read state. In
 * one-to-one mode the owner is this user, and a missing record is created through MessageSaveTask
 * with the contact's name. In channel mode the owner is the channel's stored admin, and a missing
 * record is inserted directly with this user as admin and sender.
 */
package app.chat.handlers;

import android.net.Uri;

import contacts.ContactNames;
import app.contacts.ContactsTable;
import app.messages.AppDatabase;
import app.messages.ChannelRecord;
import messaging.MessageSaveTask;

import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

import java.util.Calendar;

public final class ChannelLoadRunnable implements Runnable {
	public final DalnoVanChannelMessageActivity activity;

	public ChannelLoadRunnable (DalnoVanChannelMessageActivity activity) {
    	this.activity = activity;
    }

	@Override
	public final void run() {
		if (this.activity.isChatMode) {
			// In chat mode the current user owns the conversation.
			this.activity.ownerId = ROKApplication.instance.getUserID();
			// Here channelName is the peer's id; a stored row only gets resetUserRead, with no new
			// insert.
			if (AppDatabase.getInstance(this.activity.getApplicationContext())
					.database
					.userDao()
					.existsByUserId(this.activity.channelName)) {
				AppDatabase.getInstance(this.activity.getApplicationContext())
						.database
						.userDao()
						.resetUserRead(this.activity.channelName);
			} else {
				Uri contentUri = ContactsTable.contactsUri;
				// The looked-up contact name is passed to MessageSaveTask in both name positions.
				String contactName = ContactNames.getContactName(this.activity, this.activity.channelName);
				new MessageSaveTask(this.activity, this.activity.channelName,
						contactName,
						contactName)
						.execute();
			}
		} else {
			// In group mode the owner is whatever admin id is stored for this channel.
			this.activity.ownerId = AppDatabase.getInstance(this.activity.getApplicationContext()).database.userDao().getChannelAdminId(this.activity.channelName);
			if (AppDatabase.getInstance(this.activity.getApplicationContext())
					.database
					.userDao()
					.existsByChannelId(this.activity.channelName)) {
				AppDatabase.getInstance(this.activity.getApplicationContext())
						.database
						.userDao()
						.resetChannelRead(this.activity.channelName);
			} else {
				// A channel not yet stored is saved with channelName3 as its display name,
				// channelName as both userId and channelId, and this user as admin and sender;
				// profileType 1 is the same value the group-creation path writes.
				ChannelRecord channelRecord = new ChannelRecord();
				channelRecord.name = activity.channelName3;
				channelRecord.userId = activity.channelName;
				channelRecord.userName = channelRecord.name;
				channelRecord.senderUserName = ROKApplication.instance.getUserName
						();
				channelRecord.channelAdminName = ROKApplication.instance.getUserName
						();
				channelRecord.channelAdminId = ROKApplication.instance.getUserID();
				channelRecord.date = Calendar.getInstance().getTime();
				channelRecord.profileType = 1;
				channelRecord.channelId = activity.channelName;
				channelRecord.senderUserId = ROKApplication.instance.getUserID()
						;
				channelRecord.senderName = ROKApplication.instance.getUserName
						();
				AppDatabase.getInstance(this.activity.getApplicationContext())
						.database
						.userDao()
						.insertUser(channelRecord);
			}
		}
	}
}
