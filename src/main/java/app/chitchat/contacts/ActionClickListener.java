/*
 * Dialog button handler that branches on the integer kind and casts its two stored objects to
 * match. Kind 0 treats first as an UnblockClickListener and second as a user id, and sends an
 * "unblocked" invite status through InviteApi with that listener's adapter activity. Any other
 * kind treats first as a NotificationPrefFragment and second as the tone names. It stops any
 * playing preview, plays the tapped ringtone, saves it as the call tone and updates the summary.
 */
package app.chitchat.contacts;

import android.content.DialogInterface;
import android.net.Uri;

import com.dalnovan.project502.android.settings.pref.NotificationPrefFragment;

import org.json.JSONException;

import chat.invite.InviteApi;

public final class ActionClickListener implements DialogInterface.OnClickListener {

    /**
     * The types of first and second must match kind, or the casts in onClick throw
     * ClassCastException.
     */
    public ActionClickListener(Object inFirst, Object inSecond, final int kind) {
        this.kind = kind;
        this.first = inFirst;
        this.second = inSecond;
    }

    public final int kind;

    public final Object first;

    public final Object second;

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        switch (kind) {

            case 0: {
                UnblockClickListener act = (UnblockClickListener) first;
                String uId = (String) second;
                try {
                    InviteApi.updateInviteStatus(act.adapter.activity, "unblocked", uId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }

            default: {
                NotificationPrefFragment self = (NotificationPrefFragment) first;
                String[] mToneNames = (String[]) second;
                // The running preview is stopped and released before a new one starts, so two
                // players never sound at once.
                if (self.previewPlayer != null && self.previewPlayer.isPlaying()) {
                    self.previewPlayer.stop();
                    self.previewPlayer.release();
                    self.previewPlayer = null;
                }
                // which indexes both ringtoneResIds and mToneNames, so both arrays must be at
                // least as long as the dialog's item list.
                self.playPreview(self.ringtoneResIds[which]);
                self.saveTonePreference(self.callToneKey, self.callSystemKey,
                        self.callTitleKey, Uri.parse("android.resource://"
                                + self.getContext().getPackageName() + "/" + self.ringtoneResIds[which]),
                        false, mToneNames[which]);
                self.setPreferenceSummary(self.callToneKey, mToneNames[which]);
            }
        }
    }
}
