/*
 * Keeps an audio player's seek bar and time display in step with playback by rereading the
 * player's position each second, and hides the player layout when the loaded media reports a
 * duration of zero.
 */
package app.chat.handlers;

import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

public final class AudioProgressUpdater implements Runnable {

	public final DalnoVanChannelMessageActivity activity;

	public AudioProgressUpdater(DalnoVanChannelMessageActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void run() {
		if (this.activity.mediaPlayer != null) {
			// The position is in milliseconds and is cut to whole seconds, so 4500 ms sets
			// progress 4; the seek bar's range must be in seconds too.
			int currentPosition = this.activity.mediaPlayer.getCurrentPosition() / 1000;
			this.activity.seekBar.setProgress(currentPosition);
			this.activity.updatePlayerTime();
		}
		if (this.activity.mediaPlayer != null && this.activity.mediaPlayer.getDuration() == 0) {
			// 8 is View.GONE.
			this.activity.playerLayout.setVisibility(8);
		}
		// Posts the activity's progressUpdater one second later whether or not a player exists, so
		// the updates repeat until that callback is removed from playbackHandler.
		this.activity.playbackHandler.postDelayed(this.activity.progressUpdater, 1000L);
	}
}
