/*
 * Invites each member of a chat, looked up in the local database, to the one-to-one call
 * activity's pending call. Blocked members and members who can't be called each get a toast on the
 * UI thread. Every other member gets a call post through NewCallActivity.sendCallPost and then an
 * RTM call invitation keyed by pendingCallId.
 */
package call.handlers;

import android.util.Log;

import app.messages.AppDatabase;
import app.messages.ChatMember;
import app.rtm.RtmClientManager;
import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.agora.openvcall.ui.NewCallActivity;

import contacts.ContactNames;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class InviteMembersTask implements Runnable {
    private static final String TAG = "Acme:NewGroupCall";

    public final NewCallActivity activity;
    public final String userId;
    public final String channel;
    public InviteMembersTask(NewCallActivity activity, String userId, String channel) {
        this.activity = activity;
        this.userId = userId;
        this.channel = channel;
    }

    @Override
    public void run() {
        // The userId field is passed as the lookup key; an empty member list ends run() without
        // any effect.
        List<ChatMember> chatMembers = AppDatabase.
                getInstance(activity.getApplicationContext()).database.
                chatMemberDao().getMembersByChannel(userId);
        for (int i = 0; i < chatMembers.size(); i++) {
            Log.d("Robin Add Member Call ", new StringBuilder("Member Id : ").append(chatMembers.get(i).userId)
                    .append("Channel : ").append(channel).toString());
            final String member = chatMembers.get(i).userId;
            Boolean blocked = ContactNames.isBlocked(
                    activity, member);
            Boolean unavailable = ContactNames.isCallDisabled(
                    activity, member);
            String callStatus = ContactNames.getStatus(
                    activity, member);
            // Order matters: blocked takes priority over call-disabled and over the
            // "pending"/"invited" status checks.
            if (blocked) {
                activity.runOnUiThread(
                        new BlockedUserToastTask(activity, channel));
            } else if (unavailable || callStatus.equals("pending")
                    || callStatus.equals("invited")) {
                activity.runOnUiThread(
                        new CannotCallUserToastTask(activity, channel));
            } else {
                Set<String> uids = new HashSet<>();
                uids.add(member);
                // The server is told about the call before the invitation is sent through
                // RtmClientManager.
                NewCallActivity.sendCallPost(activity, member);
                Log.i(TAG, "startCall online uid: "
                        + ROKApplication.instance
                        .getUserID() + " channel: " +
                        activity.pendingCallId);
                // Relies on pendingCallId having been set on the activity beforehand, since it
                // identifies the call being joined.
                RtmClientManager.getInstance().
                        sendCallInvitation(
                                member, activity.pendingCallId, activity);
                activity.showMessage("Calling... " + channel);
            }
        }

    }
}
