/*
 * Opens the add-members sheet only when the channel owner taps the button, compared against the
 * application's current user ID; any other user gets a long toast.
 */
package app.chat.handlers;

import android.view.View;
import android.widget.Toast;

import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

/**
 * Click listener for adding participants to a group chat.
 */
public final class AddParticipantsClickListener implements View.OnClickListener {

    public final DalnoVanChannelMessageActivity activity;

    public AddParticipantsClickListener(DalnoVanChannelMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // ownerId must be non-null, since equals is called on it.
        if (activity.ownerId.equals(ROKApplication.instance.getUserID())) {
            activity.showAddMembersSheet();
        } else {
            Toast.makeText(activity, "Only group admin can add participants!", Toast.LENGTH_LONG).show();
        }
    }
}
