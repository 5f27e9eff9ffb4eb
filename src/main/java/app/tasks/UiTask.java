/*
 * Performs one deferred action chosen by id: id 5 toasts a given text on a group-creation screen,
 * id 7 swaps an upload's progress display for a preview of the image at a given URL, and other ids
 * store a member list's size on a channel screen and rewrite its title. No branch switches
 * threads, so run must already execute on the UI thread, where Android allows toasts and view
 * changes.
 */
package app.tasks;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.chat.handlers.ChannelMembersCallback;
import app.chat.handlers.ChannelTextCallback;

import com.bumptech.glide.Glide;
import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.chat.CreateGroup;



import io.agora.rtm.RtmChannelMember;

import java.util.List;



/**
 * Runs one of several UI or callback actions chosen by id. The target and argument are cast
 * according to id, so a mismatched pair throws ClassCastException when run. Any id other than 5
 * or 7 falls to default, which expects a ChannelMembersCallback and a member list.
 */
public final class UiTask implements Runnable {
    public final int id;
    public final Object target;
    public final Object argument;

    public UiTask(Object target, Object argument, int id) {
        this.id = id;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (id) {
                case 5:
                CreateGroup groupActivity = (CreateGroup) target;
                String toast  = (String) argument;

                    Toast.makeText(groupActivity, toast, Toast.LENGTH_SHORT).show();
                    break;

                    case 7:
                    ChannelTextCallback channelTextCallback = (ChannelTextCallback) target;
                    String imageUrl = (String) argument;

                    // The dialog and upload bar are cleared before the preview appears, so neither
                    // stays over the image.
                    channelTextCallback.activity.progressDialog.dismiss();
                    channelTextCallback.activity.uploadProgress.setVisibility(View.GONE);

                    channelTextCallback.activity.showImagePreview();
                    // Glide loads the URL asynchronously, so the image may arrive after
                    // previewImage is made visible below.
                    Glide.with(channelTextCallback.activity)
                            .load(imageUrl)
                            .into(channelTextCallback.activity.previewImage);

                    channelTextCallback.activity.previewImage.setVisibility(View.VISIBLE);
                    break;

            default:

                ChannelMembersCallback callback = (ChannelMembersCallback) target;
                List<RtmChannelMember> cuserList = (List<RtmChannelMember>) argument;
                // memberCount is set first because the title format reads it; a list of three
                // members gives 3.
                callback.activity.memberCount = cuserList.size();
                Log.d("Alex Channel name ", "mChannel Name :" + callback.activity.channelName2);
                // channel_title is filled with the channel name, then the count, in that order.
                String titlea = String.format(callback.activity.getString(R.string.channel_title), callback.activity.channelName2, callback.activity.memberCount);

                callback.activity.titleView.setText(titlea);
                break;
        }
        return;
    }
}
