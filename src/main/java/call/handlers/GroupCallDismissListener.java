/*
 * Click listener that dismisses the group call activity's memberDialog on any click; it keeps the
 * activity reference only so that it can reach that dialog.
 */
package call.handlers;

import android.view.View;

import com.dalnovan.project502.android.agora.openvcall.ui.NewCallActivity_Group_Call;

public final class GroupCallDismissListener implements View.OnClickListener {
    public final NewCallActivity_Group_Call activity;

    public GroupCallDismissListener(NewCallActivity_Group_Call activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.memberDialog.dismiss();
    }
}
