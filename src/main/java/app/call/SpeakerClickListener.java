/*
 * Click listener that flips the speakerphone setting to the inverse of the speaker button's
 * selected state.
 */
package app.call;

import android.util.Log;
import android.view.View;

import com.dalnovan.project502.android.Calls.VideoCallActivity;

public final class SpeakerClickListener implements View.OnClickListener {
    public final VideoCallActivity activity;
    public SpeakerClickListener(VideoCallActivity owner) {
        activity = owner;
    }
    @Override
    public void onClick(View view) {
        Log.i("Nimbus:VideoCallActivity", "btnSpeaker clicked " +
                "selected " + activity.speakerButton.isSelected());
        // Unlike the mute listener, this runs whether or not the RTC engine has been created.
        activity.setSpeakerphone(!activity.speakerButton.isSelected());
    }
}
