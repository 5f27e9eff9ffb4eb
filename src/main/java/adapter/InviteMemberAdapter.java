/*
 * Shows each ChannelRecord in members as a padded TextView holding its user name. A tap runs three
 * steps on a background task: the call post for that user, an RTM call invitation carrying the
 * activity's pendingCallId, and a "Calling..." message. The context must be the BaseCallActivity
 * hosting the call, because the click casts it to read pendingCallId and to send the invitation
 * and message.
 */
package adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnovan.project502.android.agora.openvcall.ui.NewCallActivity;

import java.util.ArrayList;

import app.messages.ChannelRecord;
import app.rtm.RtmClientManager;
import call.BaseCallActivity;

/**
 * The contacts of the add-member sheet: a tap invites that contact into the call's channel.
 */
public final class InviteMemberAdapter extends RecyclerView.Adapter<InviteMemberAdapter.MemberHolder> {

    public static final class MemberHolder extends RecyclerView.ViewHolder {
        public final TextView name;

        public MemberHolder(TextView name) {
            super(name);
            this.name = name;
        }
    }

    public final ArrayList<ChannelRecord> members;
    public final Context context;

    /**
     * The list reference itself is kept, so later changes to it show after a notify call; every
     * entry must be a ChannelRecord, or the get in onBindViewHolder fails with a
     * ClassCastException.
     */
    public InviteMemberAdapter(ArrayList members, Context context) {
        this.members = members;
        this.context = context;
    }

    @Override
    public MemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView name = new TextView(context);
        // setPadding takes pixels, so the row padding is 32 px on every side whatever the screen
        // density.
        name.setPadding(32, 32, 32, 32);
        return new MemberHolder(name);
    }

    @Override
    public void onBindViewHolder(MemberHolder holder, int position) {
        // A new listener is made on each bind and captures the record at this position at bind
        // time.
        final ChannelRecord member = members.get(position);
        holder.name.setText(member.userName);
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final BaseCallActivity activity = (BaseCallActivity) context;
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        NewCallActivity.sendCallPost(activity, member.userId);
                        RtmClientManager.getInstance().sendCallInvitation(member.userId, activity.pendingCallId, activity);
                        activity.showMessage("Calling... " + member.userName);
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return members.size();
    }
}
