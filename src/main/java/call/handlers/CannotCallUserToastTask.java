/*
 * Runnable that shows a long toast from the cannot_call_user string with the stored name as its
 * argument; InviteMembersTask posts it on the UI thread for members who can't be called.
 */
package call.handlers;

import android.widget.Toast;

import app.mimevik.BaseRtcActivity;

import com.dalnovan.project502.android.R;

public final class CannotCallUserToastTask implements Runnable {
    public final BaseRtcActivity context;
    public final String userName;

    public CannotCallUserToastTask(BaseRtcActivity context, String userName) {
        this.context = context;
        this.userName = userName;
    }

    @Override
    public void run() {
        Toast.makeText(context, context.getString(R.string.cannot_call_user,
                userName), Toast.LENGTH_LONG).show();
    }
}
