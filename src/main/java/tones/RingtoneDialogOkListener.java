package tones;

import android.content.DialogInterface;

import com.dalnovan.project502.android.settings.pref.NotificationPrefFragment;

/**
 * "OK" of the bundled-ringtone dialog: the choice is already saved, so it only stops the preview.
 */
public final class RingtoneDialogOkListener implements DialogInterface.OnClickListener {
    public final NotificationPrefFragment fragment;
    public final int kind;

    public RingtoneDialogOkListener(NotificationPrefFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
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
