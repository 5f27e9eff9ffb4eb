/*
 * Drives the profile screen's media progress bar: it mirrors the player position in whole seconds,
 * hides the player layout when the duration is zero, and reposts activity.progressUpdater.
 */
package app.chat.handlers;

import android.view.View;

import com.dalnovan.project502.android.chat.UserProfileActivity;

public final class MediaProgressUpdater implements Runnable {
    public final UserProfileActivity activity;

    public MediaProgressUpdater(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.mediaPlayer != null) {
            // Converts milliseconds to whole seconds by integer division; for example, 12750 ms
            // gives 12.
            int b = activity.mediaPlayer.getCurrentPosition() / 1000;
            activity.progressSeekBar.setProgress(b);
            activity.updateProgress();
        }

        if(activity.mediaPlayer != null && activity.mediaPlayer.getDuration() == 0){
            activity.playerLayout.setVisibility(View.GONE);
        }

        // Reposted on every run, even when the player is null, so the one-second loop continues
        // while the handler keeps this callback queued.
        activity.handler.postDelayed(activity.progressUpdater, 1000);
    }
}
