/*
 * Shows the members chosen for a new group as create_member_row rows, each with a name and a
 * cancel button. Tapping cancel hands the row's bound position to GroupMemberRemoveListener. That
 * listener expects this adapter's context to be the CreateGroup activity and removes the member
 * there.
 */
package app.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnovan.project502.android.R;

import app.messages.ChannelRecord;

import java.util.List;

public final class CreateMemberAdapter extends RecyclerView.Adapter {

    /**
     * Indexed by the bound position when each row is filled.
     */
    public List<ChannelRecord> items;
    public Context context;

    public CreateMemberAdapter(List<ChannelRecord> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.create_member_row, parent, false);
        return new MemberViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MemberViewHolder viewHolder = (MemberViewHolder) holder;

        ChannelRecord item = items.get(position);

        viewHolder.userName.setText(item.userName);
        // Each bind attaches a new listener with the current position, so rebinding after a
        // removal updates the index the button will use.
        viewHolder.cancelButton.setOnClickListener(new GroupMemberRemoveListener(this, position));
    }


    /**
     * Holds the name label and cancel icon for one member row.
     */
    public final class MemberViewHolder extends RecyclerView.ViewHolder {

        public TextView userName;
        public ImageView cancelButton;

        public MemberViewHolder(View itemView) {
            super(itemView);
            userName = itemView.findViewById(R.id.user_name);
            cancelButton = itemView.findViewById(R.id.cancel);
        }
    }
}
