/*
 * Shows contacts from a cursor as rows, each with an invite button. newView inflates a row, keeps
 * its child views in a ViewHolder set as the row's tag, and on its first call looks up the column
 * indexes that bindView later reads. bindView fills in the name and default icon, and makes both
 * the invite button and the profile area open a confirmation dialog. That dialog's send button
 * goes to InviteConfirmListener.
 */
package chat.invite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.dalnovan.project502.android.R;

import app.images.BitmapUtils;

import java.util.Objects;

public final class InviteListAdapter extends CursorAdapter {

    public Activity activity;

    /**
     * A value of -1 means not yet resolved; nameColumn alone decides whether newView looks the
     * indexes up, and once set they are reused for every later cursor.
     */
    public int idColumn = -1;
    public int nameColumn = -1;
    public int statusColumn = -1;
    public int blockedColumn = -1;

    public final LayoutInflater inflater;

    public InviteListAdapter(Activity activity) {
        // Starts with no cursor and no flags, so rows appear only once a cursor is supplied later.
        super(activity, null, 0);
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity.getApplicationContext());
    }

    public static void showInviteDialog(final InviteListAdapter adapter, final Activity activity,
                                        final String recipientName, final String recipientId) {
        // A null adapter throws here, before any dialog is built.
        Objects.requireNonNull(adapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Both the cancel button and cancelling the dialog go to a CancelDialogListener, which
        // does nothing beyond the dialog closing.
        builder.setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.invite_dialog_title)
                .setMessage(activity.getString(R.string.invite_dialog_prompt, recipientName))
                .setPositiveButton(R.string.str_send, new InviteConfirmListener(adapter,recipientId,recipientName))
                .setNegativeButton(R.string.cancel, new CancelDialogListener())
                .setOnCancelListener(new CancelDialogListener()).create();
        builder.show();
    }

    @Override
    public final void bindView(View view, Context mContext, Cursor cursor) {

        ViewHolder holder = (ViewHolder) view.getTag();

        if (cursor == null) {
            return;
        }
        // The stored name is URI-decoded, so "a%20b" is shown as "a b".
        final String name = Uri.decode(cursor.getString(nameColumn));
        final String userId = cursor.getString(idColumn);
        final int blocked = cursor.getInt(blockedColumn);
        final String status = cursor.getString(statusColumn);

        holder.nameView.setText(name);
        holder.container.setVisibility(View.VISIBLE);
        holder.avatar.setVisibility(View.GONE);

        // The avatar image is hidden, and a default icon drawn from the row position and the name
        // fills the container instead.
        BitmapUtils.setDefaultContactIcon(activity,holder.container,cursor.getPosition(),name);

        // The listeners are set again on every bind, so a recycled row opens the dialog for its
        // current name and id.
        holder.inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInviteDialog(InviteListAdapter.this,activity,name, userId);
            }
        });
        holder.profileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v){
                showInviteDialog(InviteListAdapter.this,activity,name, userId);
            }
        });
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        View root = inflater.inflate(R.layout.list_item_chitchat_invite, viewGroup, false);

        ViewHolder holder = new ViewHolder();

        holder.container = (RelativeLayout)root.findViewById(R.id.rlDefaultContact);
        holder.avatar = (ImageView)root.findViewById(R.id.ivProfileImage);
        holder.nameView = (TextView)root.findViewById(R.id.display_name);
        holder.profileView = (LinearLayout)root.findViewById(R.id.profile_view);
        holder.inviteButton = (ImageView)root.findViewById(R.id.invite_btn);

        // getColumnIndex gives -1 for a column the cursor lacks.
        if (nameColumn == -1) {
            idColumn = cursor.getColumnIndex("contact_account_id");
            nameColumn = cursor.getColumnIndex("contact_name");
            statusColumn = cursor.getColumnIndex("contact_invite_status");
            blockedColumn = cursor.getColumnIndex("contact_blocked_status");
        }
        root.setTag(holder);

        return root;
    }

    public static final class ViewHolder {
        public RelativeLayout container;

        public ImageView avatar;
        public TextView nameView;
        public LinearLayout profileView;
        public ImageView inviteButton;
    }
}
