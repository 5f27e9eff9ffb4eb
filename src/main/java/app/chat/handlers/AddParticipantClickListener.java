/*
 * Handles a tap on the add-participant option of a bottom sheet: it always closes the sheet first,
 * then lets only the channel owner open the add-members sheet and shows a long toast to anyone
 * else.
 */
package app.chat.handlers;

import android.view.View;
import android.widget.Toast;

import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

public final class AddParticipantClickListener implements View.OnClickListener {
    public final DalnoVanChannelMessageActivity activity;
    public final com.google.android.material.bottomsheet.BottomSheetDialog sheet;

    public AddParticipantClickListener(DalnoVanChannelMessageActivity activity, com.google.android.material.bottomsheet.BottomSheetDialog sheet) {
        this.activity = activity;
        this.sheet = sheet;
    }

    @Override
    public void onClick(View view) {
        sheet.dismiss();
        // ownerId is the channel admin ID that MemberBroadcastTask reloads from the database; a
        // null ownerId throws here.
        if(activity.ownerId.equals(ROKApplication.instance.getUserID())) {
            activity.showAddMembersSheet();
        }else{
            Toast.makeText(activity,"Only group admin can add participants!",Toast.LENGTH_LONG).show();
        }
    }
}
