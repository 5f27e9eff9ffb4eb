/*
 * Lists contacts for building a group, one row per ChannelRecord. Each bind shows the name, or the
 * userId when the name is null, picks the status icon from readStatus, and attaches a
 * CreateGroupClickListener that adds the member to the CreateGroup screen's selection. The Context
 * given here must be that screen, since the listener casts it.
 */
package app.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.messages.ChannelRecord;

import com.dalnovan.project502.android.R;

import java.util.List;

/**
 * Create group member adapter.
 */

public final class GroupMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public Context context;
  public List<ChannelRecord> members;

  /*
   * Constructor.
   */

  public GroupMemberAdapter(List<ChannelRecord> members, Context context) {
    this.members = members;
    this.context = context;
  }

  /*
   * Inflate view holder.
   */

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.create_group_row, parent, false);
    return new MemberViewHolder(view);
  }

  /*
   * Bind view holder; set member name.
   */

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    MemberViewHolder memberHolder = (MemberViewHolder) holder;

    ChannelRecord userId = this.members.get(position);

    String displayName = userId.name;
    if (displayName != null) {
      memberHolder.userName.setText(displayName);
    } else {
      memberHolder.userName.setText(userId.userId);
    }

    // readStatus 0 shows one icon; any other value shows the same tick that
    // CreateGroupClickListener sets on a selected member.
    if (userId.readStatus == 0) {
      memberHolder.status.setImageResource(2131230808);
    } else {
      memberHolder.status.setImageResource(R.drawable.ic_tick);
    }

    // A new listener is made on each bind and holds this holder, so a tap can tick this row's
    // status icon.
    memberHolder.memberRow.setOnClickListener(new CreateGroupClickListener(this, userId, memberHolder));

  }

  @Override
  public int getItemCount() {
    return this.members.size();
  }

  /*
   * Member row view holder.
   */

  public final class MemberViewHolder extends RecyclerView.ViewHolder {

    public TextView userName;
    public ImageView status;
    public LinearLayout memberRow;

    /**
     * Looks up the name text, status icon and clickable row in create_group_row.
     */
    public MemberViewHolder(View view) {
      super(view);
      this.userName = view.findViewById(R.id.user_name);
      this.status = view.findViewById(R.id.sts);
      this.memberRow = view.findViewById(R.id.member);
    }

  }

}
