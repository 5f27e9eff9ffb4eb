package app.task;

import android.widget.Toast;

import com.dalnovan.project502.android.R;

import app.mimevik.BaseRtcActivity;
import io.agora.rtm.LocalInvitation;

/**
 * Runs on the UI thread when the callee refuses a call: stops the ringing, says so and closes the
 * calling screen.
 */
public final class RefusedInvitationTask implements Runnable {
    public final BaseRtcActivity activity;
    public final LocalInvitation invitation;
    public final int reason;

    public RefusedInvitationTask(BaseRtcActivity activity, LocalInvitation invitation, int reason) {
        this.activity = activity;
        this.invitation = invitation;
        this.reason = reason;
    }

    @Override
    public final void run() {
        activity.stopRingtone();
        Toast.makeText(activity, activity.getString(R.string.call_refused, invitation.getCalleeId()), Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
