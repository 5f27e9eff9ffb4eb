/*
 * Adds a tapped member to the create-group screen's selection and rejects repeats. The adapter's
 * context must be a CreateGroup; this listener updates that screen's selectedMembers list,
 * selectedAdapter, selectedCount and memberCountText directly, and sets the row's status icon to a
 * tick.
 */
package app.chat;

import android.view.View;
import android.widget.Toast;

import app.messages.ChannelRecord;

import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.chat.CreateGroup;

public final class CreateGroupClickListener implements View.OnClickListener {

  public final GroupMemberAdapter adapter;
  public final ChannelRecord member;
  public final GroupMemberAdapter.MemberViewHolder holder;

  public CreateGroupClickListener(GroupMemberAdapter adapter, ChannelRecord member, GroupMemberAdapter.MemberViewHolder holder) {
    this.adapter = adapter;
    this.member = member;
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    CreateGroup ctx = (CreateGroup) this.adapter.context;
    ChannelRecord selectedUser = this.member;

    // Duplicates are found by userId; a repeat only shows a toast and re-ticks the row, leaving
    // the list and count unchanged.
    if (ctx.selectedMembers.size() > 0) {
      boolean userExit = false;
      for (int i = 0; i < ctx.selectedMembers.size(); i++) {
        if (selectedUser.userId.equals(((ChannelRecord) ctx.selectedMembers.get(i)).userId)) {
          Toast.makeText(ctx, "" + selectedUser.name + " already added!", Toast.LENGTH_SHORT).show();
          this.holder.status.setImageResource(R.drawable.ic_tick);
          userExit = true;
          break;
        }
      }
      if (userExit) {
        return;
      }
    } else {
      // An empty selection restarts the count at zero before the first add.
      ctx.selectedCount = 0;
    }

    ctx.selectedMembers.add(selectedUser);
    ctx.selectedAdapter.notifyDataSetChanged();
    ctx.selectedCount += 1;
    // Shown as selected/total, so 3 chosen out of 20 contacts reads "3/20".
    ctx.memberCountText.setText(String.valueOf(ctx.selectedCount) + "/" + String.valueOf(ctx.totalContactCount));
    this.holder.status.setImageResource(R.drawable.ic_tick);
  }

}
