/*
 * Binds a list of channel records to chat_user_list rows, showing each user's name and id plus a
 * status icon. For each bound row, a TickIconUpdater is queued on AsyncTask's background executor
 * to check whether the user is a member of roomName and set the icon. A RemoveChatClickListener is
 * also attached to that icon. Both helpers read items, context and roomName back from this
 * adapter, so these fields act as state shared with them.
 */
package app.chat;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnovan.project502.android.R;

import app.messages.ChannelRecord;

import java.util.List;

public final class ChatUserListAdapter extends RecyclerView.Adapter {

    /**
     * Indexed by position both at bind time and later when a row's listener fires.
     */
    public List<ChannelRecord> items;
    public Context context;
    /**
     * The room whose membership decides each row's icon in TickIconUpdater.
     */
    public String roomName;

    public ChatUserListAdapter(List<ChannelRecord> items, String roomName, Context context) {
        this.items = items;
        this.context = context;
        this.roomName = roomName;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.chat_user_list, parent, false);
        return new ChatUserViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatUserViewHolder viewHolder = (ChatUserViewHolder) holder;

        ChannelRecord item = items.get(position);

        viewHolder.userName.setText(item.userName);
        // The second text line shows the user id.
        viewHolder.messageText.setText(item.userId);

        // The membership lookup runs off the main thread; the helper posts the result back to the
        // icon view.
        AsyncTask.execute(new TickIconUpdater(this, item, viewHolder));

        // The listener keeps this bind-time position and this holder for use on tap.
        viewHolder.statusIcon.setOnClickListener(new RemoveChatClickListener(this, position, viewHolder));
    }


    /**
     * addText is written by RemoveChatClickListener, and statusIcon is set by both helpers.
     */
    public final class ChatUserViewHolder extends RecyclerView.ViewHolder {

        public TextView userName;
        public TextView messageText;
        public TextView addText;
        public ImageView statusIcon;

        public ChatUserViewHolder(View itemView) {
            super(itemView);
            userName = itemView.findViewById(R.id.user_name);
            messageText = itemView.findViewById(R.id.message);
            CardView chatInitCard = itemView.findViewById(R.id.chat_init);
            addText = itemView.findViewById(R.id.add);
            LinearLayout layout = itemView.findViewById(R.id.layout);
            statusIcon = itemView.findViewById(R.id.sts);
        }
    }
}
