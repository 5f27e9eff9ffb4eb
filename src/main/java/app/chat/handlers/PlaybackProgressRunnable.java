/*
 * Self-rescheduling progress ticker for the message screen's media player. Each run moves the seek
 * bar to the current position in whole seconds, refreshes the time labels, and hides the player
 * card when the duration is 0. It then posts progressUpdater again one second later.
 */
package app.chat.handlers;

import com.dalnovan.project502.android.chat.MessageActivity;

public final class PlaybackProgressRunnable
implements Runnable {
    public final MessageActivity activity;

    public PlaybackProgressRunnable(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.mediaPlayer != null) {
            int n = this.activity.mediaPlayer.getCurrentPosition();
            // Integer division truncates, so for example 2500 ms becomes 2.
            n /= 1000;
            this.activity.mSeekBar.setProgress(n);
            this.activity.updateTimeLabels();
        }
        if (this.activity.mediaPlayer != null && this.activity.mediaPlayer.getDuration() == 0) {
            this.activity.playerCard.setVisibility(8);
        }
        // The repost happens even when there is no player, so the ticking does not stop on its own
        // here.
        this.activity.progressHandler.postDelayed(this.activity.progressUpdater, 1000L);
    }
}
