/*
 * Reports the result of joining the group's RTM channel: success is only logged, while a failure
 * is logged with the error and passed, with this callback, to a UiUpdateTask on the main thread.
 */
package app.chat.handlers;

import android.util.Log;

import app.fragment.violation.UiUpdateTask;

import com.dalnovan.project502.android.chat.CreateGroup;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

public final class JoinChannelCallback implements ResultCallback {
	public final CreateGroup group;

	public JoinChannelCallback(CreateGroup group) {
		this.group = group;
	}

	@Override
	public final void onSuccess(Object o) {
		Log.i(this.group.logTag,
				"join channel success");
	}

	@Override
	public final void onFailure(ErrorInfo errorInfo) {
		Log.e(this.group.logTag,
				"join channel failed: " + errorInfo.toString());
		this.group.runOnUiThread(new UiUpdateTask(this, errorInfo, 2));
	}
}
