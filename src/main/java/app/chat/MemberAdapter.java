/*
 * Inflates member_row for each position and fills its two text views from names and roles at that
 * position; ids only sets the number of rows.
 */
package app.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnovan.project502.android.R;

import java.util.List;

/**
 * The members sheet of a group: one row per member with its name and whether it is online. The
 * three lists are read position by position.
 */
public final class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.MemberHolder> {
    public final Context context;
    public final List<String> ids;
    public final List<String> names;
    public final List<String> roles;

    /**
     * The three lists must stay the same length and in step: the count comes from ids, so a
     * shorter names or roles list throws IndexOutOfBoundsException on bind.
     */
    public MemberAdapter(Context context, List<String> ids, List<String> names, List<String> roles) {
        this.context = context;
        this.ids = ids;
        this.names = names;
        this.roles = roles;
    }

    @Override
    public MemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MemberHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.member_row, parent, false));
    }

    @Override
    public void onBindViewHolder(MemberHolder holder, int position) {
        holder.name.setText(names.get(position));
        holder.role.setText(roles.get(position));
    }

    @Override
    public int getItemCount() {
        // Three ids give three rows, which read names and roles at 0, 1 and 2.
        return ids.size();
    }

    public static final class MemberHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView role;

        public MemberHolder(View view) {
            super(view);
            // Both views are looked up once per holder, not on every bind.
            name = view.findViewById(R.id.member_name);
            role = view.findViewById(R.id.member_role);
        }
    }
}
