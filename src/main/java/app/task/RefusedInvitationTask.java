package app.task;

import android.widget.Toast;

import app.mimevik.BaseRtcActivity;

import io.agora.rtm.LocalInvitation;

/**
 * Run on the UI thread when the callee refused an outgoing call: tells the user and closes the
 * screen.
 */
public final class RefusedInvitationTask implements Runnable {
    public final BaseRtcActivity activity;
    public final LocalInvitation invitation;
    public final int role;

    public RefusedInvitationTask(BaseRtcActivity activity, LocalInvitation invitation, int role) {
        this.activity = activity;
        this.invitation = invitation;
        this.role = role;
    }

    @Override
    public void run() {
        Toast.makeText(activity, "Call refused by " + invitation.getCalleeId(), Toast.LENGTH_LONG).show();
        activity.finish();
    }
}
