/*
 * CursorAdapter for the contact list rows. newView inflates a row, caches its views in a
 * ContactViewHolder kept as the view tag, and on first use resolves cursor column indexes into
 * fields shared by all rows. bindView reads id, name, invite status and blocked flag from the
 * current row and decides which status text, buttons and card action to show. Accepted or
 * confirmed contacts that are not blocked get call and chat buttons. Pending contacts get an
 * invite or unblock button, and other statuses get status text only. Rows are recycled, so each
 * branch sets the visibility of every status view and button it depends on.
 */
package app.chitchat.contacts;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.dalnovan.project502.android.chat.UserProfileActivity;

import java.util.Objects;

import app.mimevik.BaseRtcActivity;
import app.images.BitmapUtils;
import androidx.cursoradapter.widget.CursorAdapter;

public final class ChitChatContactsAdapter extends CursorAdapter {

    public final LayoutInflater inflater;
    /**
     * Used for colours, strings, dialogs and starting activities, and reached by the row click
     * listeners through their adapter field.
     */
    public BaseRtcActivity activity;

    /**
     * Column indexes start at -1 and are filled by newView from the first cursor it sees, then
     * reused for every later cursor.
     */
    public int accountIdColumn = -1;
    public int nameColumn = -1;
    public int inviteStatusColumn = -1;
    public int blockedStatusColumn = -1;

    /**
     * The adapter starts with no cursor, so rows appear only after a cursor is supplied.
     */
    public ChitChatContactsAdapter(BaseRtcActivity act, int flags) {
        super(act, null, flags);
        activity = act;
        inflater = LayoutInflater.from(act);
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        // The holder was attached as the tag in newView.
        ContactViewHolder holder = (ContactViewHolder) view.getTag();
        if (cursor != null) {

            final String userId = cursor.getString(accountIdColumn);
            final String userName = cursor.getString(nameColumn);
            holder.displayName.setText(userName);
            // The status must be non-null, since it is compared with equals on the status object
            // itself.
            String status = cursor.getString(inviteStatusColumn);
            // Only the value 1 counts as blocked. Any other value, including 0, counts as not
            // blocked.
            final boolean blocked = cursor.getInt( blockedStatusColumn) == 1;
            // Status handed to the card click; left as "Blocked" when a pending
            // or accepted contact carries the blocked flag
            String cardStatus = "Blocked";

            if( !status.equals("accepted") && !status.equals("confirmed")) {
                // Blocked, declined and deleted rows show only a status line, and the text colour
                // depends on the status.
                if (status.equals("blocked") || status.equals("declined")
                        || status.equals("deleted")) {
                    if (status.equals("blocked")) {
                        holder.inviteStatus.setVisibility(View.VISIBLE);
                        holder.inviteStatus.setTextColor(activity.getColor(R.color.rok_red_light));
                        holder.inviteStatus.setText(R.string.blocked_status_message);
                    } else if (status.equals("declined")) {
                        holder.inviteStatus.setVisibility(View.VISIBLE);
                        holder.inviteStatus.setTextColor(activity.getColor(R.color.black));
                        holder.inviteStatus.setText(R.string.declined_status_message);
                    } else {
                        holder.inviteStatus.setVisibility(View.VISIBLE);
                        holder.inviteStatus.setTextColor(activity.getColor(R.color.black));
                        holder.inviteStatus.setText(R.string.deleted_status_message);
                    }

                    // All action controls are hidden for these three statuses, and the card status
                    // becomes the raw status.
                    holder.awaitingConfirmation.setVisibility(View.GONE);
                    holder.pendingInviteButton.setVisibility(View.GONE);
                    holder.unblockInviteButton.setVisibility(View.GONE);
                    holder.chatCallButtons.setVisibility(View.GONE);
                    cardStatus = status;
                } else if (status.equals("pending")) {

                    holder.chatCallButtons.setVisibility(View.GONE);

                    if (blocked) {
                        holder.inviteStatus.setVisibility(View.VISIBLE);
                        holder.inviteStatus.setTextColor(activity.getColor(R.color.rok_red_light));
                        holder.inviteStatus.setText(R.string.blocked_status_message);

                        holder.pendingInviteButton.setVisibility(View.GONE);
                        holder.awaitingConfirmation.setVisibility(View.GONE);
                        holder.unblockInviteButton.setVisibility(View.VISIBLE);

                        // The unblock button opens a confirmation dialog built by
                        // UnblockClickListener.
                        holder.unblockInviteButton.setOnClickListener(new UnblockClickListener
                                (ChitChatContactsAdapter.this, userName, userId));
                    } else {
                        holder.inviteStatus.setVisibility(View.VISIBLE);
                        holder.inviteStatus.setTextColor(activity.getColor(R.color.black));
                        holder.inviteStatus.setText(R.string.pending_status_message);

                        holder.pendingInviteButton.setVisibility(View.VISIBLE);
                        holder.unblockInviteButton.setVisibility(View.GONE);
                        holder.awaitingConfirmation.setVisibility(View.GONE);

                        // The invite button opens the received-invite screen for this contact.
                        holder.pendingInviteButton.setOnClickListener(new InviteClickListener
                                (ChitChatContactsAdapter.this, userId, userName));
                        cardStatus = status;
                    }
                } else {
                    // Any status not named above, including an unknown string, shows the invited
                    // text and the awaiting-confirmation label.
                    holder.inviteStatus.setVisibility(View.VISIBLE);
                    holder.inviteStatus.setTextColor(activity.getColor(R.color.black));
                    holder.inviteStatus.setText(R.string.invited_status_message);
                    holder.pendingInviteButton.setVisibility(View.GONE);
                    holder.chatCallButtons.setVisibility(View.GONE);
                    holder.unblockInviteButton.setVisibility(View.GONE);
                    holder.awaitingConfirmation.setVisibility(View.VISIBLE);
                    cardStatus = status;
                }
            } else {

                // accepted or confirmed
                if( !blocked) {
                    // An accepted or confirmed contact that is not blocked hides every status view
                    // and shows the chat and call buttons.
                    holder.inviteStatus.setVisibility(View.GONE);
                    holder.awaitingConfirmation.setVisibility(View.GONE);
                    holder.pendingInviteButton.setVisibility(View.GONE);
                    holder.unblockInviteButton.setVisibility(View.GONE);
                    holder.chatCallButtons.setVisibility(View.VISIBLE);

                    holder.buttonPanel.setVisibility(View.VISIBLE);

                    // Call and chat buttons of the panel
                    MaterialButton bCall = holder.buttonPanel.findViewById(R.id.ivCallButton);
                    MaterialButton bChat = holder.buttonPanel.findViewById(R.id.chatButton);

                    bCall.setOnClickListener(new CallClickListener
                            (ChitChatContactsAdapter.this, userId, userName));

                    bChat.setOnClickListener( new ChatClickListener
                            (ChitChatContactsAdapter.this, userName, userId));
                    cardStatus = status;

                } else {
                    // An accepted or confirmed contact that is blocked looks like a blocked
                    // pending one, with an unblock button. cardStatus stays "Blocked".
                    holder.inviteStatus.setVisibility(View.VISIBLE);
                    holder.inviteStatus.setTextColor(activity.getColor(R.color.rok_red_light));
                    holder.inviteStatus.setText(R.string.blocked_status_message);

                    holder.awaitingConfirmation.setVisibility(View.GONE);
                    holder.pendingInviteButton.setVisibility(View.GONE);
                    holder.chatCallButtons.setVisibility(View.GONE);
                    holder.unblockInviteButton.setVisibility(View.VISIBLE);

                    holder.unblockInviteButton.setOnClickListener(new UnblockClickListener
                            (ChitChatContactsAdapter.this, userName, userId));
                }
            }

            holder.rootLayout.setVisibility(View.VISIBLE);
            // The profile image view is hidden, and the default icon is drawn into rootLayout,
            // chosen from the row position and name.
            holder.avatar.setVisibility(View.GONE);

            // Load default avatar
            BitmapUtils.setDefaultContactIcon(activity,
                    holder.rootLayout,
                    cursor.getPosition(), userName);


            // The status is copied into an effectively final local so the lambda can capture it.
            final String clickStatus = cardStatus;
            holder.chatInitCard.setOnClickListener(card ->
            {
                // Objects.equals makes these checks null-tolerant. Accepted or confirmed cards
                // open the user profile screen.
                if (Objects.equals(clickStatus, "confirmed")
                        || Objects.equals(clickStatus, "accepted")) {
                    Intent intent3 = new Intent(context, UserProfileActivity.class);
                    intent3.putExtra("target_userName", userName);
                    intent3.putExtra("targetID", userId);
                    intent3.putExtra("targetName", userName);
                    activity.startActivity(intent3);
                } else if (Objects.equals(clickStatus, "blocked")) {
                    Activity act = activity;
                    String uName = userName;
                    String uId = userId;
                    new AlertDialog.Builder(act)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setMessage("Unblock " + uName)
                            .setPositiveButton(act.getString(R.string.unblock_button),
                                    new UnblockConfirmListener
                                            (act,
                                                    uId))
                            .setNegativeButton("Cancel", null)
                            .show();
                }
            });


        }
    }


    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false because the list attaches the returned view itself.
        View view = inflater.inflate(R.layout.list_item_chitchat_contact, parent, false);
        ContactViewHolder holder = new ContactViewHolder();
        holder.rootLayout = (RelativeLayout) view.findViewById(R.id.rlDefaultContact);
        holder.avatar = (ImageView) view.findViewById(R.id.ivProfileImage);
        holder.displayName = (TextView) view.findViewById(R.id.display_name);
        holder.awaitingConfirmation = (TextView) view.findViewById(R.id.tvAwaitingConfirmation);
        holder.pendingInviteButton = view.findViewById(R.id.btnPendingInvite);
        holder.unblockInviteButton = view.findViewById(R.id.btnUnblockInvite);
        holder.buttonPanel = view.findViewById(R.id.buttonPanel);
        holder.chatCallButtons = view.findViewById(R.id.llChitChatButtons);
        holder.inviteStatus = view.findViewById(R.id.invite_status);
        LinearLayout profileLayout = view.findViewById(R.id.profile_view);
        holder.chatInitCard = view.findViewById(R.id.chat_init);

        // Learn about the contact columns that we care about.
        if (nameColumn == -1) {
            accountIdColumn = cursor.getColumnIndex("contact_account_id");
            nameColumn = cursor.getColumnIndex("contact_name");
            inviteStatusColumn = cursor.getColumnIndex("contact_invite_status");
            blockedStatusColumn = cursor.getColumnIndex("contact_blocked_status");
        }

        view.setTag(holder);

        return view;

    }


    /**
     * Holds the row views found in newView so bindView avoids repeated lookups.
     */
    public final static class ContactViewHolder {
        public RelativeLayout rootLayout;
        public ImageView avatar;
        public TextView displayName;
        public TextView inviteStatus;
        public TextView awaitingConfirmation;
        public Button pendingInviteButton;
        public Button unblockInviteButton;

        public LinearLayout buttonPanel;

        public LinearLayout chatCallButtons;
        public CardView chatInitCard;
    }

}
