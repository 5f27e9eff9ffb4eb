/*
 * Applies one of four chat UI updates to its target, chosen by kind and fed by up to two untyped
 * operands. Kind 1 shows channel search results in the chat list fragment. Kind 2 appends an
 * incoming peer message and gives it an avatar. Kind 3 announces an added member, sends that as a
 * text message and refreshes the member count. Every other kind, including 0, loads a downloaded
 * image into a message row. The operand types must match the kind, or the casts fail when the task
 * runs.
 */
package app.task;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.chat.ChatFragment;
import com.dalnovan.project502.android.chat.MessageActivity;
import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

import app.chat.ChatListAdapter;
import app.chat.ChannelMessageAdapter;
import app.chat.handlers.AddMemberRunnable;
import app.media.ChatMessageHelper;
import app.media.RtmFileDownloader;
import app.messages.ChannelRecord;
import app.model.ChatMessage;
import io.agora.rtm.RtmMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class ChatUpdateTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;
    public final Object extra;

    public ChatUpdateTask(Object target, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                ChatFragment fragment = (ChatFragment) this.target;
                final List<ChannelRecord> channelRecordList = (List) this.payload;
                String query = (String) this.extra;

                fragment.newChatText.setVisibility(View.GONE);
                fragment.searchLayout.setVisibility(View.VISIBLE);
                // The fragment's list is replaced by the result list, and the adapter built below
                // wraps this same list.
                fragment.chatList = channelRecordList;
                for (int i = 0; i < channelRecordList.size(); i++) {
                    Log.d("Group Details", "Group Name" + channelRecordList.get(i).name + "");
                    Log.d("Group Details", "Profile Type :" + channelRecordList.get(i).profileType + "");
                    Log.d("Group Details", "User Id" + channelRecordList.get(i).userId + "");
                    Log.d("Group Details", "User Name" + channelRecordList.get(i).getUserName() + "");
                    Log.d("Group Details", "Channel id" + channelRecordList.get(i).channelId + "");
                    Log.d("Group Details", "Admin Name" + channelRecordList.get(i).channelAdminName + "");
                }
                // A new adapter is made on each search; the layout manager is set now and the
                // adapter attached only after the empty-result text is set.
                fragment.chatController = new ChatListAdapter(fragment.chatList, fragment.getActivity());
                fragment.chatRecycler.setLayoutManager(fragment.layoutManager);

                //if channels were found then hide the no-results textview
                if (channelRecordList.size() > 0) {
                    fragment.noResultsText.setVisibility(View.GONE);
                }
                //if user not found then show default message in textview
                else {
                    fragment.noResultsText.setVisibility(View.VISIBLE);
                    // With no matches, the query is put into the search_no_results string, so the
                    // user sees what was searched for.
                    fragment.noResultsText.setText(fragment.getString(R.string.search_no_results, query));
                }
                fragment.chatRecycler.setAdapter(fragment.chatController);
                fragment.chatController.notifyDataSetChanged();

                break;

            case 2:
                MessageActivity activity = (MessageActivity) this.target;
                String peerName = (String) this.payload;
                RtmMessage message = (RtmMessage) this.extra;

                // The message is unread and stamped with the current time. The slot that ChatTask
                // fills with an owner name gets a name from RtmFileDownloader.generateFileName()
                // here.
                ChatMessage chatMessage = new ChatMessage(peerName, message, false, Calendar.getInstance().getTime(), RtmFileDownloader.generateFileName(), activity.channelName);

                // reuse the avatar of an earlier message from the same peer, else pick a random one
                int avatarId = 0;
                // ii is declared outside the loop so the check below can tell whether a match was
                // found. It reaches messages.size() only when no earlier message has this peer's
                // userId. Example: three messages with no match leave ii at 3, so a random frame
                // is chosen; an empty list also picks a random frame.
                int ii;
                for (ii = 0; ii < activity.messages.size(); ii++) {
                    if (peerName.equals(activity.messages.get(ii).userId)) {
                        avatarId = activity.messages.get(ii).color;
                        break;
                    }
                }
                if (ii >= activity.messages.size())
                    avatarId = ChatMessageHelper.FrameArray[ChatMessageHelper.r.nextInt(ChatMessageHelper.FrameArray.length)];

                chatMessage.color = avatarId;

                activity.messages.add(chatMessage);

                // The message was appended, so the inserted position and the scroll target are
                // both the last index, size - 1.
                activity.messageAdapter.notifyItemInserted(activity.messages.size() - 1);
                activity.messageList.smoothScrollToPosition(activity.messages.size() - 1);

                break;
            case 3:
                AddMemberRunnable addMemberRunnable = (AddMemberRunnable) this.target;
                String message22 = (String) this.payload;

                // The confirmation is shown before the announcement message is built and sent.
                DalnoVanChannelMessageActivity.runPeerUiUpdate(addMemberRunnable.activity, message22 + " Add Successfully!");

                String channelReceiverName = addMemberRunnable.activity.channelName3;
                // Entries are removed from index 0 until none remain, so the payload holds only
                // the text asset added below.
                while (addMemberRunnable.activity.assetsArray.length() > 0) {
                    addMemberRunnable.activity.assetsArray.remove(0);
                }
                // The text is prefixed with the current user's name and a fixed marker string, and
                // ends with a trailing space.
                message22 = ROKApplication.instance.getUserName() + " @$$e$ " + message22 + " ";
                if (!message22.equals("")) {
                    addMemberRunnable.activity.addAssetToPayload(message22, "", "", "text");

                    // The text asset goes into the payload before sendTextMessage is called with
                    // the "TEXT" type.
                    addMemberRunnable.activity.sendTextMessage(message22, "TEXT");
                }

                // The progress bar is hidden and the member count refreshed only after the message
                // has been sent.
                addMemberRunnable.activity.membersProgress.setVisibility(View.GONE);
                addMemberRunnable.activity.refreshMemberCount();
                break;
            default:
                ChannelMessageAdapter.MessageViewHolder viewHolder = (ChannelMessageAdapter.MessageViewHolder) this.target;
                String path = (String) this.payload;
                ChatMessage message3 = (ChatMessage) this.extra;

                // One request serves either side: the width is 150 and the height is
                // Integer.MIN_VALUE, which Glide treats as original size. A failed load shows the
                // download drawable, and the image is kept in both disk caches.
                RequestBuilder<Drawable> builder3 = Glide.with(viewHolder.itemView)
                        .load(path)
                        .apply(new RequestOptions().override(150, Integer.MIN_VALUE))
                        .error(R.drawable.download)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                // Outgoing messages use the right-hand views and incoming ones the left. That
                // side's download button is hidden as the load starts, not when it finishes.
                if (message3.outgoing) {
                    viewHolder.itemImgRight.setVisibility(View.VISIBLE);
                    builder3.into(viewHolder.itemImgRight);
                    viewHolder.downloadRight.setVisibility(View.GONE);
                } else {
                    viewHolder.itemImgLeft.setVisibility(View.VISIBLE);
                    builder3.into(viewHolder.itemImgLeft);
                    viewHolder.downloadLeft.setVisibility(View.GONE);
                }
        }
    }
}
