/*
 * CursorAdapter for a contact picker. newView inflates the row, caches its views in a
 * SelectContactViewHolder kept as the tag, and resolves the id and name columns once. bindView
 * sets the name, hides the status and invite or unblock controls, and wires two panels through
 * bindCallButtons. The audioMode flag, set at construction, decides whether each panel shows a
 * chat button or an audio call button, and tapping the card runs the same action.
 */
package app.chitchat.contacts;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.button.MaterialButton;
import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

import app.call.CallUtils;
import app.mimevik.BaseRtcActivity;
import app.images.BitmapUtils;
import androidx.cursoradapter.widget.CursorAdapter;

public final class SelectContactsAdapter extends CursorAdapter {

    public final LayoutInflater inflater;
    public BaseRtcActivity activity;


    /**
     * false means rows open chat, and true means rows start an audio call.
     */
    public boolean audioMode = false;

    /**
     * Stays -1 until newView reads the first cursor. Later cursors reuse these indexes.
     */
    public int accountIdColumn = -1;
    public int nameColumn = -1;


    public SelectContactsAdapter(BaseRtcActivity act, boolean audioMode) {
        // Starts with no cursor and no flags, so rows appear only once a cursor is supplied.
        super(act, null, 0);
        activity = act;
        inflater = LayoutInflater.from(act);

        this.audioMode = audioMode;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        SelectContactViewHolder holder = (SelectContactViewHolder) view.getTag();
        if (cursor != null) {

            final String userId = cursor.getString(accountIdColumn);
            final String userName = cursor.getString(nameColumn);
            holder.displayName.setText(userName);

            // default set visibility for each button card
            holder.inviteStatus.setVisibility(View.GONE);
            // Every row starts from the same layout because this adapter shows no invite state.
            holder.pendingInviteButton.setVisibility(View.GONE);
            holder.unblockInviteButton.setVisibility(View.GONE);
            holder.chatCallButtons.setVisibility(View.VISIBLE);

            holder.chatCallButtons.findViewById(R.id.llChitChatButtons);
            // Both panels are wired with the same contact. Each call also sets chatInitCard's
            // listener, so the second call replaces the first with the same action.
            bindCallButtons(holder.buttonPanel, userName, userId, holder.chatInitCard);
            bindCallButtons(holder.profileView, userName, userId, holder.chatInitCard);

            holder.rootLayout.setVisibility(View.VISIBLE);
            holder.avatar.setVisibility(View.GONE);

            // Load default avatar
            BitmapUtils.setDefaultContactIcon(activity,
                    holder.rootLayout,
                    cursor.getPosition(), userName);
        }
    }



    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false because the list attaches the returned view itself.
        View view = inflater.inflate(R.layout.list_item_select_contacts, parent, false);

        SelectContactViewHolder holder = new SelectContactViewHolder();
        holder.rootLayout = (RelativeLayout) view.findViewById(R.id.rlDefaultContact);
        holder.avatar = (ImageView) view.findViewById(R.id.ivProfileImage);
        holder.displayName = (TextView) view.findViewById(R.id.display_name);
        holder.pendingInviteButton = view.findViewById(R.id.btnPendingInvite);
        holder.unblockInviteButton = view.findViewById(R.id.btnUnblockInvite);
        holder.buttonPanel = view.findViewById(R.id.buttonPanel);
        holder.chatCallButtons = view.findViewById(R.id.llChitChatButtons);
        holder.inviteStatus = view.findViewById(R.id.invite_status);
        holder.profileView = view.findViewById(R.id.profile_view);
        holder.chatInitCard = view.findViewById(R.id.chat_init);

        // Learn about the contact columns that we care about.
        if (nameColumn == -1) {
            accountIdColumn = cursor.getColumnIndex("contact_account_id");
            nameColumn = cursor.getColumnIndex("contact_name");
        }

        view.setTag(holder);

        return view;

    }

    /**
     * The panel must contain views with the audioCallButton and chatButton ids. Otherwise
     * findViewById returns null and setVisibility throws.
     */
    public final void bindCallButtons(LinearLayout buttonPanel,
                                 String userName, String userID,
                                 CardView chatInitCard) {
        buttonPanel.setVisibility(View.VISIBLE);

        // Call and chat buttons of the panel
        MaterialButton bAudio = buttonPanel.findViewById(R.id.audioCallButton);
        MaterialButton bChat = buttonPanel.findViewById(R.id.chatButton);

        // Holds the same action as the visible button, so a tap on the card and a tap on the
        // button behave alike.
        View.OnClickListener actionClickListener;

        if (!audioMode) {
            bAudio.setVisibility(View.GONE);
            bChat.setVisibility(View.VISIBLE);
             // In chat mode the audio button is hidden, and chat opens
             // DalnoVanChannelMessageActivity in chat mode with the name under two keys and the id
             // under "targetID".
             bChat.setOnClickListener(view -> {
                Intent intent3 = new Intent(activity, DalnoVanChannelMessageActivity.class);
                intent3.putExtra("chatMode", true);
                intent3.putExtra("target_userName", userName);
                intent3.putExtra("targetID", userID);
                intent3.putExtra("targetName", userName);
                activity.startActivity(intent3);
            });
            actionClickListener = view -> {
                Intent intent3 = new Intent(activity, DalnoVanChannelMessageActivity.class);
                intent3.putExtra("chatMode", true);
                intent3.putExtra("target_userName", userName);
                intent3.putExtra("targetID", userID);
                intent3.putExtra("targetName", userName);
                activity.startActivity(intent3);
            };

        } else {
            bAudio.setVisibility(View.VISIBLE);
            bChat.setVisibility(View.GONE);
            // In audio mode the chat button is hidden, and a tap calls the contact through
            // CallUtils.
            bAudio.setOnClickListener(view -> {
                // run audio call
                CallUtils.callContact(activity, userID, userName);
            });
            actionClickListener = view -> {
                // run audio call
                CallUtils.callContact(activity, userID, userName);
            };
        }

        // A new listener replaces the card's previous one on every bind, so recycled rows act on
        // the current contact.
        chatInitCard.setOnClickListener(actionClickListener);
    }


    /**
     * Caches the row views found in newView. profileView is the second panel that bindCallButtons
     * wires.
     */
    public final static class SelectContactViewHolder {
        public RelativeLayout rootLayout;
        public ImageView avatar;
        public TextView displayName;
        public TextView inviteStatus;
        public Button pendingInviteButton;
        public Button unblockInviteButton;

        public LinearLayout buttonPanel;
        public LinearLayout profileView;

        public LinearLayout chatCallButtons;
        public CardView chatInitCard;
    }


}
