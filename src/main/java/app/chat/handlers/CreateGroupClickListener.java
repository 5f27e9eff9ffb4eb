/*
 * Checks the group name typed in the bottom sheet, then creates and joins an RTM channel for the
 * group and starts the background task that stores it. The channel is created under
 * group.channelName, and the typed text becomes the group's display name. Join results go to
 * JoinChannelCallback and record creation goes to GroupCreationTask, and the two run without
 * waiting for each other.
 */
package app.chat.handlers;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.rtm.RtmClientManager;
import app.tasks.UiTask;

import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.chat.CreateGroup;

import io.agora.rtm.RtmChannel;

import java.util.Objects;

public final class CreateGroupClickListener implements View.OnClickListener {

	public final CreateGroup group;
	public final EditText nameEdit;
	public final com.google.android.material.bottomsheet.BottomSheetDialog sheet;

	public CreateGroupClickListener(CreateGroup group, EditText nameEdit, com.google.android.material.bottomsheet.BottomSheetDialog sheet) {
		this.group = group;
		this.nameEdit = nameEdit;
		this.sheet = sheet;
	}

	@Override
	public final void onClick(View v) {
		// Empty input shows a toast and returns, leaving the sheet open.
		if (nameEdit.getText().toString().equals("")) {
			Toast.makeText(group, "Please enter a group name!", Toast.LENGTH_SHORT).show();
			return;
		}
		String name = nameEdit.getText().toString();
		if (name.length() > 0) {
			// A leading space only sets an error on the field and does not stop creation; " Team"
			// shows the error and still goes on.
			if (name.subSequence(0, 1).toString().equalsIgnoreCase(" ")) {
				nameEdit.setError("This field containing space");
			}
		}
		if (!name.equalsIgnoreCase("")) {
			// A group needs at least one selected member; with none, a message is shown and the
			// sheet stays open.
			if (group.selectedMembers.size() > 0) {
				String channelName = nameEdit.getText().toString();
				Log.d(group.logTag, "createAndJoinChannel mChannelName: " + channelName);
				// The CreateGroup activity is passed as the channel's listener, and the result is
				// stored on it even when it is null.
				RtmChannel channel = RtmClientManager.getInstance().getRtmClient().createChannel(group.channelName, group);
				group.rtmChannel = channel;
				if (channel == null) {
					String failedMessage = group.getString(R.string.join_channel_failed);
					group.runOnUiThread(new UiTask(group, failedMessage, 5));
					Log.e(group.logTag, group.getString(R.string.join_channel_failed) + " channel is null");
				} else {
					channel.join(new JoinChannelCallback(group));
					// The record is written on the AsyncTask pool without waiting for the join to
					// finish.
					AsyncTask.execute(new GroupCreationTask(group, channelName));
				}
			} else {
				Activity activity = group;
				Objects.requireNonNull(activity);
				activity.runOnUiThread(new UiTask(activity, " Please add member in group", 5));
				return;
			}
		} else if (nameEdit.getText().toString().trim().equalsIgnoreCase("")) {
			nameEdit.setError("This field can not be blank");
		}
		// The sheet is dismissed after any channel attempt, including one where the channel came
		// back null.
		sheet.dismiss();
	}
}
