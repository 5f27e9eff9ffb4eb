/*
 * Runs one of five UI actions chosen by mode, and each mode casts payload and data to fixed types.
 * Modes 0 and 1 turn stored Message2 rows into ChatMessage entries, appending them to the
 * gallery's media list or a message screen's history, then refresh and scroll. Modes 2 and 3 show
 * text. Any other mode passes data to a TaskRunner result callback. A payload or data of the wrong
 * type throws ClassCastException on the UI thread.
 */
package app.chat.handlers;

import android.view.View;
import android.widget.Toast;

import app.media.FileRtmMessage;
import app.media.ImageRtmMessage;
import app.media.RtmFileDownloader;
import app.media.TextRtmMessage;
import app.messages.Message2;
import app.chitchat.TaskRunner;

import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.chat.Gallery;
import com.dalnovan.project502.android.chat.MessageActivity;
import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

import java.util.List;

import org.json.JSONException;

import app.model.ChatMessage;

/**
 * Runnable for UI updates: loading stored messages into lists, showing toasts and delivering results.
 */
public final class UiUpdateRunnable implements Runnable {

    /**
     * payload is the owning task, activity, runnable or callback, and data is the row list, text
     * or result, each typed by mode.
     */
    public final int mode;
    public final Object payload;
    public final Object data;

    public UiUpdateRunnable(Object payload, Object data, int mode) {
        this.mode = mode;
        this.payload = payload;
        this.data = data;
    }

    @Override
    public void run() {
        int mode = this.mode;
        switch (mode) {
            case 0:
                Gallery.LoadMediaTask task = (Gallery.LoadMediaTask) payload;
                List<Message2> messages = (List<Message2>) data;
                // The file name is generated once before the loop, and its result is not used
                // here.
                RtmFileDownloader.generateFileName();
                for (int i = 0; i < messages.size(); i++) {
                    System.out.println(messages.get(i).text);
                    // Types 1, 3 and 4 map to text, file and image wrappers, and rows of any other
                    // type are skipped. For example, rows of types 1, 2 and 4 add two entries.
                    if (messages.get(i).type == 1) {
                        // Each wrapper gets the whole list plus index i to read its row. Gallery
                        // entries use the row's userName as the user id and the gallery's targetId
                        // as the last argument.
                        task.gallery.mediaItems.add(new ChatMessage(messages.get(i).userName, new TextRtmMessage(messages, i), messages.get(i).isRead, messages.get(i).date, messages.get(i).ownerName, task.gallery.targetId));
                    } else if (messages.get(i).type == 3) {
                        task.gallery.mediaItems.add(new ChatMessage(messages.get(i).userName, new FileRtmMessage(messages, i), messages.get(i).isRead, messages.get(i).date, messages.get(i).ownerName, task.gallery.targetId));
                    } else if (messages.get(i).type == 4) {
                        task.gallery.mediaItems.add(new ChatMessage(messages.get(i).userName, new ImageRtmMessage(messages, i), messages.get(i).isRead, messages.get(i).date, messages.get(i).ownerName, task.gallery.targetId));
                    }
                }
                task.gallery.mediaAdapter.notifyDataSetChanged();
                // Scrolls to the last item when the list is not empty.
                if (task.gallery.mediaItems.size() > 0) {
                    task.gallery.mediaRecycler.smoothScrollToPosition( (task.gallery.mediaItems.size() - 1));
                }
                break;
            case 1:
                MessageActivity.LoadHistoryTask historyTask = (MessageActivity.LoadHistoryTask) payload;
                List<Message2> history = (List<Message2>) data;
                for (int i = 0; i < history.size(); i++) {
                    if (history.get(i).type == 1) {
                        // History entries take the signed-in user's id for every row and the
                        // activity's channelName, unlike gallery entries, which take the row's
                        // userName.
                        historyTask.activity.messages.add(new ChatMessage(ROKApplication.instance.getUserID(), new TextRtmMessage(history, i), history.get(i).isRead, history.get(i).date, history.get(i).ownerName, historyTask.activity.channelName));
                    } else if (history.get(i).type == 3) {
                        historyTask.activity.messages.add(new ChatMessage(ROKApplication.instance.getUserID(), new FileRtmMessage(history, i), history.get(i).isRead, history.get(i).date, history.get(i).ownerName, historyTask.activity.channelName));
                    } else if (history.get(i).type == 4) {
                        historyTask.activity.messages.add(new ChatMessage(ROKApplication.instance.getUserID(), new ImageRtmMessage(history, i), history.get(i).isRead, history.get(i).date, history.get(i).ownerName, historyTask.activity.channelName));
                    }
                }
                historyTask.activity.messageAdapter.notifyDataSetChanged();
                historyTask.activity.messageList.smoothScrollToPosition(historyTask.activity.messages.size() - 1);
                break;
        case 2:
            DalnoVanChannelMessageActivity channelActivity = (DalnoVanChannelMessageActivity) payload;
            String str = (String) data;

            // Mode 2 shows data as a short toast on the channel activity.
            Toast.makeText(channelActivity, str, Toast.LENGTH_SHORT).show();
            break;
        case 3:
            AddMemberRunnable addMemberRunnable = (AddMemberRunnable) payload;
            String msg = (String) data;

            // AddMemberRunnable sends the user name here when the user is already stored, so a
            // name N shows "N Already Added" before the members progress indicator is hidden.
            DalnoVanChannelMessageActivity.runPeerUiUpdate(addMemberRunnable.activity, msg + " Already Added");
            addMemberRunnable.activity.membersProgress.setVisibility(View.GONE);
            break;
            default:
                // Any mode outside 0 to 3 lands here. A JSONException from onResult is printed and
                // not rethrown, so the runnable still finishes.
                TaskRunner.ResultCallback2 appCallback = (TaskRunner.ResultCallback2) payload;
                Object result = data;
                try {
                    appCallback.onResult(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
