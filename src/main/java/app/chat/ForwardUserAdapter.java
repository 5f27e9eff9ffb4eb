/*
 * Backs a searchable, selectable list of forward targets in a RecyclerView. The constructor keeps
 * the given list as both users and filteredUsers and copies it into allUsers. UserFilter matches
 * against that copy and rewrites the shared list in place, so getItemCount and onBindViewHolder
 * show only the matches. Row taps and long presses go to ForwardActivity.onItemClick with the row
 * position.
 */
package app.chat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.SparseBooleanArray;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ForwardTarget;

import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.chat.ForwardActivity;

import java.util.ArrayList;
import java.util.List;

public final class ForwardUserAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Rows currently shown. This is the same object as filteredUsers, so filtering changes it, and
     * the caller's list, in place.
     */
    public List<ForwardTarget> users;

    public ForwardListener listener;
    /**
     * Maps a row position to its activated state; positions never set read as false when binding.
     */
    public SparseBooleanArray selectedItems;

    /**
     * Snapshot taken at construction. Every filter pass starts from it, so later changes to users
     * don't reach it.
     */
    public List<ForwardTarget> allUsers;
    public List<ForwardTarget> filteredUsers;
    public UserFilter filter = new UserFilter(this);

    // Implemented by ForwardActivity.
    public interface ForwardListener {
    }

    @Override
    public final ForwardUserAdapter.ForwardViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.filter_user_forward, viewGroup, false);
        return new ForwardViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ForwardViewHolder h = (ForwardViewHolder) holder;

        h.nameView.setText(users.get(position).name);
        h.idView.setText(users.get(position).userId);

        // Both branches set a color because holders are recycled: a row that was red would
        // otherwise stay red when rebound to an unhighlighted target.
        if (users.get(position).highlighted) {
            h.nameView.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
        } else {
            h.nameView.setTextColor(h.defaultNameColors);
        }

        h.itemView.setActivated(selectedItems.get(position, false));

        // New listeners are made on each bind so they carry this row's current position.
        h .container.setOnClickListener(new ForwardItemClickListener(this, position));
        h .container.setOnLongClickListener(new ForwardItemLongClickListener(this, position));
    }

    @Override
    public final int getItemCount() {
        return users.size();
    }

    public ForwardUserAdapter(Context context, List<ForwardTarget> users, ForwardListener listener) {
        this.context = context;
        this.users = users;
        this.listener = listener;
        this.selectedItems = new SparseBooleanArray();

        this.filteredUsers = users;
        this.allUsers = new ArrayList<>(users);
    }

    public final class ForwardViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener{
        public TextView nameView;
        public TextView idView;
        public LinearLayout container;
        private ColorStateList defaultNameColors;

        public ForwardViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.textView);
            // Captured before any red is applied, so binding can restore the layout's own colors.
            defaultNameColors = nameView.getTextColors();
            idView = (TextView) itemView.findViewById(R.id.user_id);
            container = (LinearLayout) itemView.findViewById(R.id.rLayout);

            itemView.setOnLongClickListener(this);
        }

        /**
         * Uses the holder's position at press time rather than one fixed at bind.
         */
        @Override
        public final boolean onLongClick(View view) {
            ((ForwardActivity) listener).onItemClick(getAdapterPosition());
            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            return true;
        }
    }

    public final class UserFilter extends Filter {
        public final ForwardUserAdapter adapter;

        public UserFilter(ForwardUserAdapter adapter) {
            super();
            this.adapter = adapter;
        }

        /**
         * Runs off the UI thread, as Filter does. Matching is a case-insensitive substring test on
         * name or userId.
         */
        @Override
        public final FilterResults performFiltering(CharSequence charSequence) {
            List<ForwardTarget> filteredList = new ArrayList<>();

            if (charSequence == null || charSequence.length() == 0) {
                filteredList.addAll(adapter.allUsers);
            } else {
                // Example: "  Ann " becomes "ann" and matches the name "Joanna". A query of only
                // spaces trims to "", which every item contains, so all rows match.
                String filterPattern = charSequence.toString().toLowerCase().trim();
                for (ForwardTarget item : adapter.allUsers) {
                    if (item.name.toLowerCase().contains(filterPattern) || item.userId.toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                    }
                }
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredList;
            return filterResults;
        }

        /**
         * Runs on the UI thread. The ArrayList cast holds because performFiltering always stores
         * one.
         */
        @Override
        public final void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Clearing filteredUsers also empties users, since they are one list, before refilling
            // it with the matches.
            adapter.filteredUsers.clear();
            adapter.filteredUsers.addAll((ArrayList) filterResults.values);
            adapter.notifyDataSetChanged();
        }
    }

}
