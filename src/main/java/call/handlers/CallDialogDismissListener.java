/*
 * Click listener that closes the activity's membersSheet whenever the view it is attached to is
 * clicked; the clicked view itself is ignored.
 */
package call.handlers;

import android.view.View;

import com.dalnovan.project502.android.agora.openvcall.ui.NewCallActivity;

public final class CallDialogDismissListener implements View.OnClickListener {
    public final NewCallActivity activity;

    public CallDialogDismissListener(NewCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.membersSheet.dismiss();
    }
}
