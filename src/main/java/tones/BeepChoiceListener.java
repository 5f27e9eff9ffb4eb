package tones;

import android.content.DialogInterface;
import android.net.Uri;

import com.dalnovan.project502.android.settings.pref.NotificationPrefFragment;

/**
 * A beep picked in the bundled-tone dialog: plays it once and saves it under the keys of the tone
 * being edited.
 */
public final class BeepChoiceListener implements DialogInterface.OnClickListener {
    public final NotificationPrefFragment fragment;
    public final String toneKey, systemKey, titleKey;
    public final String[] toneNames;

    public BeepChoiceListener(NotificationPrefFragment fragment, String toneKey, String systemKey, String titleKey, String[] toneNames) {
        this.fragment = fragment;
        this.toneKey = toneKey;
        this.systemKey = systemKey;
        this.titleKey = titleKey;
        this.toneNames = toneNames;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The previous preview stops before the next one starts.
        if (fragment.previewPlayer != null && fragment.previewPlayer.isPlaying()) {
            fragment.previewPlayer.stop();
            fragment.previewPlayer.release();
            fragment.previewPlayer = null;
        }
        fragment.playPreview(fragment.beepResIds[which]);
        fragment.saveTonePreference(toneKey, systemKey, titleKey, Uri.parse("android.resource://"
                + fragment.getContext().getPackageName() + "/" + fragment.beepResIds[which]), false, toneNames[which]);
    }
}
