/*
 * Handles the positive button of the invite dialog: it sends the invite for userId, shows a short
 * toast with the contact name after the sent message, and finishes the adapter's activity.
 */
package chat.invite;

import android.content.DialogInterface;
import android.widget.Toast;

import com.dalnovan.project502.android.R;

import org.json.JSONException;

public final class InviteConfirmListener implements DialogInterface.OnClickListener {

    public final InviteListAdapter adapter;

    public final String userId;

    public final String contactName;

    public InviteConfirmListener(InviteListAdapter adapter,
                                 String userId, String contactName) {

        this.adapter = adapter;
        this.userId = userId;
        this.contactName = contactName;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // If building the request throws JSONException, no toast appears and the activity stays
        // open.
        try {
            InviteApi.sendInvite(adapter.activity, userId);
            Toast.makeText(adapter.activity, adapter.activity.getString(R.string.invitation_send_message) + " " + contactName,Toast.LENGTH_SHORT).show();
            adapter.activity.finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
