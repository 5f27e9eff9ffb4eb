package listeners;

import android.content.DialogInterface;

import com.dalnovan.project502.android.videoPlayer.videoPlayer;

/**
 * Cancel button of the video player's end-of-video dialog: closes the dialog and leaves the player.
 */
public final class CancelListener implements DialogInterface.OnClickListener {
    public final videoPlayer player;

    public CancelListener(videoPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        videoPlayer.callSuperOnBackPressed(player);
    }
}
