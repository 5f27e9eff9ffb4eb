/*
 * Runs one of several chat actions, chosen by an int selector, on up to three untyped operands;
 * run() casts each operand to the type that branch needs. Kind 0 calls a callback and then starts
 * a holder's task queue. Kind 2 and the default branch close progress UI and open a downloaded
 * file message. Kind 3 refreshes a channel's title and members. The creator must pair each kind
 * with operands of the matching types, or the casts throw ClassCastException when the task runs.
 */
package app.task;

import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import com.dalnovan.project502.android.chat.GroupMessageActivity;
import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

import app.chat.handlers.ChannelMessageCallback2;
import app.chat.handlers.MembersResultCallback;
import app.chat.handlers.SaveMembersRunnable;
import app.chat.handlers.UserProfileNameCallback;
import app.contract.Callback;
import app.fragment.violation.UiUpdateTask;
import app.media.FileUtils;
import app.model.ChatMessage;
import io.agora.rtm.RtmFileMessage;

import java.util.ArrayList;
import java.util.List;

public final class ChatDispatchTask implements Runnable {
    /**
     * Selects the branch in run(); any value other than 0 to 3 goes to the default branch.
     */
    public final int kind;
    /**
     * Receiver of the chosen action, such as an activity or callback, cast in each branch to the
     * type that branch needs.
     */
    public final Object target;
    public final Object payload;
    public final Object extra;

    /**
     * Arguments come in the order target, payload, extra, kind, while the fields list kind first.
     */
    public ChatDispatchTask(Object target, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ChatHolder holder = (ChatHolder) this.target;
                Callback callback = (Callback) this.payload;
                ListHolder listHolder = (ListHolder) this.extra;
                Tasks.TaskQueue session = holder.session;
                // The callback runs before the session queue is started, so its result handling
                // comes first.
                callback.onResult();
                ArrayList holders = listHolder.items;
                session.start();
                break;
            case 1:
                GroupMessageActivity activity = (GroupMessageActivity) this.target;
                Uri uri = (Uri) this.extra;

                FileUtils.getMimeType(activity, uri);
                FileUtils.getExtension(activity, uri);
                throw null;
            case 2:
                ChannelMessageCallback2 callback2 = (ChannelMessageCallback2) this.target;
                String path = (String) this.payload;
                ChatMessage message = (ChatMessage) this.extra;

                // Both the dialog and the inline progress bar are hidden before the downloaded
                // file is handed to the viewer.
                callback2.activity.progressDialog.dismiss();
                callback2.activity.uploadProgress.setVisibility(View.GONE);
                // The message's rtmMessage is cast to RtmFileMessage; its text and file name go to
                // openMediaFile with the local path.
                callback2.activity.openMediaFile(path, ((RtmFileMessage) message.rtmMessage).getText(), ((RtmFileMessage) message.rtmMessage).getFileName());
                break;
            case 3:
                MembersResultCallback membersResultCallback = (MembersResultCallback) this.target;
                List channelMemberList = (List) this.payload;
                boolean[] muted = (boolean[]) this.extra;

                channelMemberList.size();
                // The channel title is refreshed before the member list is saved or shown.
                DalnoVanChannelMessageActivity.setChannelTitle(membersResultCallback.activity);

                Runnable saveMembersRunnable = new SaveMembersRunnable(membersResultCallback, channelMemberList, muted);

                // Saving members and their mute flags runs on a background thread through
                // AsyncTask.execute, while the list refresh below is posted to the UI thread;
                // neither waits for the other.
                AsyncTask.execute(saveMembersRunnable);

                membersResultCallback.activity.runOnUiThread(
                        new UiUpdateTask(membersResultCallback, channelMemberList, 5));
                break;
            default:
                UserProfileNameCallback userNameCallback = (UserProfileNameCallback) this.target;
                String path2 = (String) this.payload;
                ChatMessage message2 = (ChatMessage) this.extra;
                // Same flow as kind 2, but through this activity's loadingDialog and openMedia,
                // with no progress bar to hide.
                userNameCallback.activity.loadingDialog.dismiss();
                userNameCallback.activity.openMedia(path2, ((RtmFileMessage) message2.rtmMessage).getText(), ((RtmFileMessage) message2.rtmMessage).getFileName());

                break;
        }
    }
}
