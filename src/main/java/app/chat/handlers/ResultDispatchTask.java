/*
 * Runs on the main thread to finish one of two results, chosen by the constructor used. For a
 * string result it closes the progress UI and hands a file name plus the message's text and file
 * name to handleSelectedFile. For an uploaded file message it builds a ChatMessage, saves it
 * locally, reports the send, appends it to the list and sends it to the peer or the channel.
 */
package app.chat.handlers;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import contacts.ContactNames;
import app.contacts.ContactsTable;
import app.model.ChatMessage;
import app.rtm.RtmClientManager;
import app.mimevik.BaseRtcActivity;
import app.mimevik.RtmMessageSaver;

import com.dalnovan.project502.android.Application.ROKApplication;

import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmFileMessage;

import java.util.Calendar;
import java.util.Date;

public final class ResultDispatchTask implements Runnable {
	public final ResultCallback callback;
	public final Object payload;
	public final String text;
	public final int kind; // 0 = string callback, 1 = file upload

	public ResultDispatchTask(StringResultCallback callback, String text, ChatMessage message) {
		this.kind = 0;
		this.callback = callback;
		this.text = text;
		this.payload = message;
	}

	public ResultDispatchTask(FileUploadCallback callback, RtmFileMessage fileMessage, String str) {
		this.kind = 1;
		this.callback = callback;
		this.payload = fileMessage;
		this.text = str;
	}

	@Override
	public final void run() {
		// Only 0 is tested; every other kind, including 1, takes the default file-upload branch.
		switch (this.kind) {
			case 0: {
				StringResultCallback callback = (StringResultCallback) this.callback;
				String fileName = this.text;
				ChatMessage message = (ChatMessage) this.payload;
				callback.activity.progressDialog.dismiss();
				callback.activity.uploadProgress.setVisibility(View.GONE);
				// The message's rtmMessage must be an RtmFileMessage, since its text and file name
				// are read through that cast.
				callback.activity.handleSelectedFile(fileName, ((RtmFileMessage) message.rtmMessage).getText(), ((RtmFileMessage) message.rtmMessage).getFileName());
				break;
			}
			default: {
				FileUploadCallback callback = (FileUploadCallback) this.callback;
				RtmFileMessage fileMessage = (RtmFileMessage) this.payload;
				String str = this.text;
				callback.activity.progressDialog.dismiss();
				callback.activity.uploadProgress.setVisibility(View.GONE);
				String uid = ROKApplication.instance.getUserID();
				Date time = Calendar.getInstance().getTime();
				ROKApplication.instance.getUserID();
				String ownId = ROKApplication.instance.getUserID();
				Uri contentUri = ContactsTable.contactsUri;
				// The new list entry carries the current user id, the file message, true, the
				// current time, the generated file name and the contact name found for the user's
				// own id.
				ChatMessage message = new ChatMessage(uid, fileMessage, true, time, str,
						ContactNames.getContactName(callback.activity, ownId));
				String userName = ROKApplication.instance.getUserName();
				String userId = ROKApplication.instance.getUserID();
				BaseRtcActivity baseRtcActivity = callback.activity;
				// The file message is saved locally before the message list changes. A group's goes
				// under the group with this user as its sender, as the group saver keeps a member's.
				if (callback.activity.isChatMode) {
					RtmMessageSaver.saveFileMessage(fileMessage, userName, userId, baseRtcActivity.peerName, baseRtcActivity.channelName, str);
				} else {
					RtmMessageSaver.SaveReceivedFileMessageTask saveTask = new RtmMessageSaver.SaveReceivedFileMessageTask(fileMessage, userId, baseRtcActivity.channelName, userName, userId, str);
					saveTask.offline = true;
					saveTask.execute();
				}
				// An "Image" send is reported for this user before the item joins the list.
				callback.activity.postSentInfo(ROKApplication.instance.getUserID(),
						"Image", "");
				callback.activity.messages.add(message);
				// After the add, the last index is the new item: a list of 5 grows to 6, and
				// position 5 is inserted and scrolled to.
				callback.activity.messageAdapter.notifyItemInserted(callback.activity.messages.size() - 1);
				callback.activity.mRecyclerView.smoothScrollToPosition(callback.activity.messages.size() - 1);
				// One-to-one chats send to the peer whose id is channelName, using the shared
				// message options; groups send through the activity's rtmChannel, and each path
				// has its own callback.
				if (callback.activity.isChatMode) {
					Log.d("rtmFileMessage_File", fileMessage.getMediaId());
					RtmClientManager.getInstance().getRtmClient().sendMessageToPeer(callback.activity.channelName,
							fileMessage, RtmClientManager.getInstance().messageOptions, new ErrorLoggingCallback(callback.activity));
				} else {
					callback.activity.rtmChannel.sendMessage(fileMessage, new ChannelSendCallback2(callback.activity));
				}
			}
		}
	}
}
