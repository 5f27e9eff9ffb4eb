package actions;

import android.content.DialogInterface;

import com.dalnovan.project502.android.videoPlayer.videoPlayer;

/**
 * The video player's end-of-video dialog button: closes the dialog and leaves the player.
 */
public final class DialogAction implements DialogInterface.OnClickListener {
    public final videoPlayer player;
    public final int kind;

    public DialogAction(videoPlayer player, int kind) {
        this.player = player;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        videoPlayer.callSuperOnBackPressed(player);
    }
}
