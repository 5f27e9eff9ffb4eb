package tones;

import android.content.DialogInterface;

import com.dalnovan.project502.android.settings.pref.NotificationPrefFragment;

/**
 * "OK" of the bundled-beep dialog: the choice is already saved, so it only stops the preview.
 */
public final class BeepDialogOkListener implements DialogInterface.OnClickListener {
    public final NotificationPrefFragment fragment;

    public BeepDialogOkListener(NotificationPrefFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (fragment.previewPlayer != null) {
            fragment.previewPlayer.stop();
            fragment.previewPlayer.release();
            fragment.previewPlayer = null;
        }
    }
}
