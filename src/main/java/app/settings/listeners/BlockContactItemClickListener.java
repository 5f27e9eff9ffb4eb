/*
 * Blocks the contact the user picks in the contact list bottom sheet by sending a "blocked" invite
 * status for that account, then closes the sheet.
 */
package app.settings.listeners;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import java.util.Objects;

import org.json.JSONException;

import chat.invite.InviteApi;

public final class BlockContactItemClickListener implements AdapterView.OnItemClickListener {
  public final ContactListDialogFragment fragment;

  public BlockContactItemClickListener(ContactListDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onItemClick(AdapterView parent, View clickedView, int position, long id) {
    ContactListDialogFragment contactListDialogFragment = fragment;
    int loaderId = ContactListDialogFragment.loaderId;
    Objects.requireNonNull(contactListDialogFragment);
    // The adapter item at the position is the list's cursor moved to that row, so the account id
    // is read from its contact_account_id column.
    String contactAccountId = ((Cursor) parent.getItemAtPosition(position))
        .getString(((Cursor) parent.getItemAtPosition(position)).getColumnIndex("contact_account_id"));
    // A JSON failure is only printed; the sheet still closes below, so no error reaches the user.
    try {
      InviteApi.updateInviteStatus(fragment.requireActivity(), "blocked", contactAccountId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    Dialog dialog = fragment.getDialog();
    Objects.requireNonNull(dialog);
    dialog.cancel();
  }
}
