package app.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.dalnovan.project502.android.R;

import app.contacts.ContactsTable;
import contacts.ContactNames;
import app.format.TimeFormatter;
import app.images.BitmapUtils;
import app.media.MediaCache;
import app.messages.ChannelRecord;

import java.util.List;

/**
 * Adapter for the chat list. Each row shows an avatar, name, last message and unread count. The
 * rest of the row depends on the contact's blocked, restricted and status values.
 */
public final class ChatListAdapter extends RecyclerView.Adapter {

    public List<ChannelRecord> items;
    public Activity activity;

    public ChatListAdapter(List<ChannelRecord> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.chat_list_row, parent, false);
        return new ChatListViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ChatListViewHolder viewHolder = (ChatListViewHolder) holder;

        ChannelRecord item = items.get(position);

        viewHolder.initialsText.setVisibility(View.GONE);
        // Colour is picked by position modulo 14, so position 14 reuses position 0's colour.
        // BitmapUtils.colors needs at least 14 entries.
        int randomBackgroundColor = BitmapUtils.colors[position % 14];
        int contrastColor = BitmapUtils.getContrastColor(randomBackgroundColor);

        // The round background takes the row colour and the avatar icon takes its contrast colour,
        // so the icon stays visible on it.
        Drawable backgroundShape = activity.getDrawable(R.drawable.bg_round);
        backgroundShape.setTint(randomBackgroundColor);
        viewHolder.avatarImage.setBackground(backgroundShape);

        Drawable avatarDrawable = activity.getDrawable(R.drawable.default_avatar);
        avatarDrawable.setTint(contrastColor);
        viewHolder.avatarImage.setImageDrawable(avatarDrawable);

        String targetID = item.userId;

        String name;

        // Without a display name, fall back to the contact name, then to the raw id
        if (item.name == null) {
            Uri contactsUri = ContactsTable.contactsUri;
            if (ContactNames.getContactName(activity, targetID) == null) {
                // name is also handed to the click listener for its toast text.
                name = targetID;
                viewHolder.userName.setText(targetID);

            } else {
                name = ContactNames.getContactName(activity, targetID);
                viewHolder.userName.setText(ContactNames.getContactName(activity, targetID));

            }
        } else {
            name = item.name;
            viewHolder.userName.setText(item.name);
        }

        if (item.lastMessage != null) {
            // Messages holding this marker go through MediaCache.formatMessage. Any other text is
            // shown as stored.
            if (item.lastMessage.contains("@$$e$")) {
                viewHolder.messageText.setText(MediaCache.replaceAddedMarker(item.lastMessage));
            } else {
                viewHolder.messageText.setText(item.lastMessage);
            }
        }
        viewHolder.countText.setText(String.valueOf(item.messageCount));

        int finalPosition = position;

        // These lookups run at bind time and are handed to the click listener, so a click acts on
        // the state from when the row was bound.
        Boolean blocked = ContactNames.isBlocked(activity, item.userId);
        Boolean restricted = ContactNames.isCallDisabled(activity, item.userId);
        String status = ContactNames.getStatus(activity, item.userId);

        viewHolder.chatInitCard.setOnClickListener(new ChatRowClickListener(this, finalPosition, blocked, name, restricted, status));
        viewHolder.chatInitCard.setOnLongClickListener(new NoOpLongClickListener());

        // The button is hidden first, so any chatType other than 1 leaves it hidden.
        viewHolder.typeButton.setVisibility(View.GONE);
        switch (items.get(position).profileType) {
            case 0:

                viewHolder.typeButton.setVisibility(View.GONE);
                break;

            case 1:
                viewHolder.typeButton.setVisibility(View.VISIBLE);
                break;
        }


        viewHolder.profileIcon.setOnClickListener(new UserProfileClickListener(this, position));

        String backgroundColor;

        // Order matters: blocked wins over restricted, and restricted wins over status. Blocked
        // rows show blockedText with its layout text, while restricted rows hide it.
        if (blocked) {
            viewHolder.stateIcon.setVisibility(View.GONE);
            viewHolder.timeText.setVisibility(View.GONE);
            viewHolder.countView.setVisibility(View.GONE);
            viewHolder.blockedText.setVisibility(View.VISIBLE);
        } else if (restricted) {
            viewHolder.stateIcon.setVisibility(View.GONE);
            viewHolder.timeText.setVisibility(View.GONE);
            viewHolder.countView.setVisibility(View.GONE);
            viewHolder.blockedText.setVisibility(View.GONE);
        } else if (status != null && !status.equals("pending") && !status.equals("invited")) {
            viewHolder.blockedText.setVisibility(View.GONE);
            if (item.messageTime != null) {
                viewHolder.timeText.setText(TimeFormatter.formatTime(item.messageTime.getTime()));
            }
            // A lastMessageStatus above 0 picks the first icon, and 0 or below picks the second.
            if (item.readStatus > 0) {
                viewHolder.stateIcon.setImageResource(2131232630);
            } else {
                viewHolder.stateIcon.setImageResource(2131232517);
            }
            // Only types 1 to 3 set a message-type icon.
            switch (item.messageType) {
                case 1:
                    viewHolder.messageTypeIcon.setImageResource(2131230869);
                    break;
                case 2:
                    viewHolder.messageTypeIcon.setImageResource(R.mipmap.ic_camera_file);
                    break;
                case 3:
                    viewHolder.messageTypeIcon.setImageResource(R.mipmap.ic_file_file);
                    break;
            }
        } else {
            viewHolder.stateIcon.setVisibility(View.GONE);
            viewHolder.timeText.setVisibility(View.GONE);
            viewHolder.countView.setVisibility(View.GONE);
            viewHolder.blockedText.setVisibility(View.VISIBLE);
            viewHolder.blockedText.setText(status);
        }
        // This runs after the state branches, so an unread count above 0 shows countView again
        // even on blocked or restricted rows.
        if (item.messageCount > 0) {
            backgroundColor = "#F8FCFF";
            viewHolder.countView.setVisibility(View.VISIBLE);
        } else {
            backgroundColor = "#ffffff";
            viewHolder.countView.setVisibility(View.GONE);
        }
        // Both backgrounds get the same colour: the tinted one when unread, plain white otherwise.
        viewHolder.partnerBackground.setBackgroundColor(Color.parseColor(backgroundColor));
        viewHolder.senderBackground.setBackgroundColor(Color.parseColor(backgroundColor));
    }

    public final class ChatListViewHolder extends RecyclerView.ViewHolder {

        public TextView userName;
        public TextView messageText;
        public TextView timeText;
        public TextView blockedText;
        public CardView chatInitCard;
        public LinearLayout countView;
        public LinearLayout senderBackground;
        public LinearLayout partnerBackground;
        public TextView countText;
        public TextView initialsText;
        public ImageView stateIcon;
        public ImageView messageTypeIcon;
        public ImageView profileIcon;
        public MaterialButton typeButton;
        public ImageView avatarImage;

        public ChatListViewHolder(View itemView) {
            super(itemView);
            userName = itemView.findViewById(R.id.user_name);
            messageText = itemView.findViewById(R.id.message);
            chatInitCard = itemView.findViewById(R.id.chat_init);
            countView = itemView.findViewById(R.id.count_view);
            stateIcon = itemView.findViewById(R.id.view);
            countText = itemView.findViewById(R.id.chat_count);
            initialsText = itemView.findViewById(R.id.tvInitials);
            blockedText = itemView.findViewById(R.id.tvBlocked);
            timeText = itemView.findViewById(R.id.time);
            messageTypeIcon = itemView.findViewById(R.id.msg_type);
            senderBackground = itemView.findViewById(R.id.bg_s);
            partnerBackground = itemView.findViewById(R.id.bg_p);
            // profileIcon and avatarImage both use R.id.face, so they are the same view, and the
            // profile click covers the avatar.
            profileIcon = itemView.findViewById(R.id.face);
            typeButton = itemView.findViewById(R.id.type);
            avatarImage = itemView.findViewById(R.id.face);
        }
    }
}
