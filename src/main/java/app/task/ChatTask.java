/*
 * Runs one of several chat and scheduling actions, chosen by an int kind, on two untyped operands
 * that each branch casts to the types it needs. Kind 0 starts a holder's task queue. Kind 1 ends a
 * scheduled job. Kind 3 turns stored messages into chat entries for a group activity. Kind 4 shows
 * a downloaded attachment in the viewer that fits its mime type. The default branch installs a
 * notification list adapter. Callers must pair each kind with operands of matching types, or the
 * casts fail when the task runs.
 */
package app.task;

import android.app.job.JobParameters;
import android.view.View;

import com.bumptech.glide.Glide;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.dalnovan.project502.android.chat.GroupMessageActivity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.chat.handlers.ChannelMessageCallback;
import app.media.ChatMessageHelper;
import app.media.FileRtmMessage;
import app.media.ImageRtmMessage;
import app.media.TextRtmMessage;
import app.messages.Message2;
import app.model.ChatMessage;
import app.notifications.LogLoaderTask;
import app.notifications.NotificationAdapter;

public final class ChatTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    /**
     * Argument order is target, payload, kind; kind is last, unlike the field order.
     */
    public ChatTask(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ChatHolder holder = (ChatHolder) target;
                Tasks.TaskQueue session = holder.session;
                List<Object> list = new ArrayList<>(0);
                session.start();
                break;
            case 1:
                final JobInfoSchedulerService service = (JobInfoSchedulerService) this.target;
                final JobParameters params = (JobParameters) this.payload;

                // Passing false to jobFinished tells the scheduler the job does not need to be
                // rescheduled.
                service.jobFinished(params, false);

                break;
            case 2:
                Objects.requireNonNull(this.target);
                throw null;
            case 3:
                GroupMessageActivity.ActivityTask activityTask = (GroupMessageActivity.ActivityTask) this.target;
                List<Message2> users = (List) this.payload;


                // Each stored record becomes a ChatMessage in list order; its type picks the
                // wrapper: 1 is text, 4 is image, 3 is file. Records of any other type are skipped
                // and add nothing to messages.
                for (int i = 0; i < users.size(); i++) {
                    System.out.println(users.get(i).userId);


                    switch (users.get(i).type) {
                        case 1:
                            // The wrapper gets the whole list and the index i rather than one
                            // record; the channel name comes from the activity, not from the
                            // record.
                            activityTask.activity.messages.add(new ChatMessage(users.get(i).userId, (new TextRtmMessage(users, i)), users.get(i).isRead, users.get(i).date, users.get(i).ownerName, activityTask.activity.channelName));
                            break;
                        case 4:
                            activityTask.activity.messages.add(new ChatMessage(users.get(i).userId, (new ImageRtmMessage(users, i)), users.get(i).isRead, users.get(i).date, users.get(i).ownerName, activityTask.activity.channelName));
                            break;
                        case 3:
                            activityTask.activity.messages.add(new ChatMessage(users.get(i).userId, (new FileRtmMessage(users, i)), users.get(i).isRead, users.get(i).date, users.get(i).ownerName, activityTask.activity.channelName));
                            break;


                    }
                }

                break;

            case 4:
                ChannelMessageCallback channelMessageCallback = (ChannelMessageCallback) this.target;
                String path = (String) this.payload;

                channelMessageCallback.activity.progressDialog.dismiss();
                channelMessageCallback.activity.uploadProgress.setVisibility(View.GONE);
                // Only a picture opens in the picture dialog; a video, GIF, sound or other file
                // goes to the chat's media viewer with its mime type.
                String extension = ChatMessageHelper.getImageExtension(new String(channelMessageCallback.message.rtmMessage.getRawMessage(), StandardCharsets.UTF_8));
                // Worked cases: "video/mp4" goes to openMediaFile; "image/gif" also goes there
                // despite its image prefix; "image/png" falls through to the picture dialog. An
                // empty result falls through too, because the isEmpty check fails.
                if (!extension.isEmpty() && (!extension.startsWith("image/") || extension.equals("image/gif"))) {
                    // The extension is the text after the first slash, so "video/mp4" yields
                    // "mp4". With no slash, indexOf returns -1 and the whole string is kept, so
                    // "pdf" stays "pdf".
                    channelMessageCallback.activity.openMediaFile(path, extension.substring(extension.indexOf('/') + 1), extension);
                    break;
                }
                // The dialog is shown before Glide loads the file into messageImageView, and the
                // view is made visible only afterwards.
                channelMessageCallback.activity.showImageDialog();
                Glide.with(channelMessageCallback.activity).load(path).into(channelMessageCallback.activity.messageImageView);
                channelMessageCallback.activity.messageImageView.setVisibility(View.VISIBLE);
                channelMessageCallback.activity.messageAdapter.notifyDataSetChanged();
                break;
            default:
                final LogLoaderTask task = (LogLoaderTask) this.target;
                final List messageList = (List) this.payload;

                // A new adapter replaces the old one on every run; the layout manager is set
                // before the adapter is attached, and the refresh comes last.
                task.log.adapter = new NotificationAdapter(messageList, task.log);
                task.log.chatRecycle.setLayoutManager(task.log.layoutManager);
                task.log.chatRecycle.setAdapter(task.log.adapter);
                task.log.adapter.notifyDataSetChanged();

                break;
        }
    }
}
