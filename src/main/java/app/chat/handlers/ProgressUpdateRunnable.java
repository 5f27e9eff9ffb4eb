/*
 * Keeps the gallery's playback seek bar in step with the media player. It sets the bar to the
 * position in whole seconds and hides the player layout when the duration is 0. It then reposts
 * gallery.progressUpdater one second later. The repost happens even when there is no player, so
 * the loop continues until the handler's callbacks are removed.
 */
package app.chat.handlers;

import android.media.MediaPlayer;
import android.view.View;

import com.dalnovan.project502.android.chat.Gallery;

/**
 * Runnable for updating the media player progress bar.
 */
public final class ProgressUpdateRunnable implements Runnable {

    public final Gallery gallery;

    public ProgressUpdateRunnable(Gallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void run() {
        MediaPlayer player = gallery.mediaPlayer;
        if (player != null) {
            // Integer division truncates: 4750 ms gives progress 4.
            int progress = (player.getCurrentPosition() / 1000);
            gallery.seekBar.setProgress(progress);
            gallery.updateProgress();
        }
        if (player != null && player.getDuration() == 0) {
            gallery.playerLayout.setVisibility(View.GONE);
        }
        gallery.handler.postDelayed(gallery.progressUpdater, 1000);
    }
}
