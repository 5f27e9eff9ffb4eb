/*
 * Sends a channel invitation to every stored member of the activity's channel except the current
 * user. It first reloads the channel admin ID into the activity and builds a JSON array of member
 * IDs headed by the current user. For each other member it then builds the invite JSON, loads it
 * into the shared RTM message and sends it peer to peer. Whether that send succeeds or fails, a
 * push notification with the same JSON follows.
 */
package app.chat.handlers;

import android.util.Log;

import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

import app.messages.AppDatabase;
import app.messages.ChatMember;
import app.media.ChatMessageHelper;
import app.rtm.RtmClientManager;
import kotlin.text.Charsets;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmMessage;

import java.util.List;

import org.json.JSONArray;

public final class MemberBroadcastTask implements Runnable {
    public final DalnoVanChannelMessageActivity activity;
    public final String text;
    public final String extra;
    public final RtmMessage rtmMessage;

    public MemberBroadcastTask(DalnoVanChannelMessageActivity activity, String text, String extra, RtmMessage rtmMessage) {
        this.activity = activity;
        this.text = text;
        this.extra =extra;
        this.rtmMessage = rtmMessage;
    }

    @Override
    public final void run() {

        // The array starts with the current user and then lists every stored member, so members A,
        // self and B give [self, A, self, B].
        JSONArray array = new JSONArray();
        array.put(ROKApplication.instance.getUserID());
        // Refreshed here, so the invite JSON and AddParticipantClickListener's owner check both
        // use the stored admin.
        activity.ownerId = AppDatabase.getInstance(activity.getApplicationContext()).database.userDao().getChannelAdminId(activity.channelName);
        List members = AppDatabase.getInstance(activity.getApplicationContext()).database.chatMemberDao().getMembersByChannel(activity.channelName);
        int length = members.size();
        for (int loopIndex = 0; loopIndex < length; loopIndex++) {
            array.put(((ChatMember) members.get(loopIndex)).userId);
            Log.d("membersall:", String.valueOf(((ChatMember) members.get(loopIndex)).userId));
        }
        // With no stored members nothing is sent, though the admin ID has already been refreshed.
        if (members.size() > 0) {
            for (int i = 0; i < members.size(); i++) {
                if (!((ChatMember) members.get(i)).userId.equals(ROKApplication.instance.getUserID())) {
                    // Rebuilt for each recipient because the recipient's ID is part of the JSON;
                    // the result is also kept in lastMessageJson.
                    activity.lastMessageJson = ChatMessageHelper.buildChannelInviteJson(this.text, activity.channelName3, activity.isChatMode, ((ChatMember) members.get(i)).userId,
                         extra,activity.channelName,
                            array, activity.ownerId, activity.assetsArray);
                    // The same RtmMessage object serves every recipient; its raw bytes are
                    // replaced with this recipient's UTF-8 JSON before each send.
                    rtmMessage.setRawMessage(activity.lastMessageJson.getBytes(Charsets.UTF_8));
                    Log.d("Member_to_send: ", ((ChatMember) members.get(i)).userId);

                    // These copies exist because the anonymous callback can capture only
                    // effectively final locals; messageJson also survives the next pass
                    // overwriting lastMessageJson.
                    int index = i;
                    String messageJson = activity.lastMessageJson;
                    RtmClientManager.getInstance().getRtmClient().sendMessageToPeer(((ChatMember) members.get(i)).userId, rtmMessage,
                            RtmClientManager.getInstance().messageOptions, new ResultCallback() {
                                @Override
                                public void onSuccess(Object responseInfo) {
                                    Void unused = (Void) responseInfo;

                                    // The callbacks use the JSON built for this recipient.
                                    DalnoVanChannelMessageActivity.sendPushNotification(activity, activity, ((ChatMember) members.get(index)).userId, messageJson);
                                }

                                @Override
                                public void onFailure(ErrorInfo error) {
                                    // A failed RTM send still triggers the push notification, so
                                    // each non-self member gets one either way.
                                    DalnoVanChannelMessageActivity.sendPushNotification(activity, activity, ((ChatMember) members.get(index)).userId, messageJson);
                                }
                            });

                }

            }
        }

    }
}
