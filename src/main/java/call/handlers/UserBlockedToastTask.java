/*
 * Runnable that formats the user_is_blocked string resource with the stored user name and shows it
 * as a long toast; the caller must post it to the UI thread.
 */
package call.handlers;

import android.widget.Toast;

import app.mimevik.BaseRtcActivity;

import com.dalnovan.project502.android.R;

public final class UserBlockedToastTask implements Runnable {
    public final BaseRtcActivity context;
    public final String userName;

    public UserBlockedToastTask(BaseRtcActivity context, String userName) {
        this.context = context;
        this.userName = userName;
    }

    @Override
    public void run() {
        Toast.makeText(context, context.getString(R.string.user_is_blocked,
                userName), Toast.LENGTH_LONG).show();
    }
}
