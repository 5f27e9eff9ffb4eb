/*
 * Click listener that toggles microphone mute on the video call, based on the mute button's
 * current selected state.
 */
package app.call;

import android.util.Log;
import android.view.View;

import com.dalnovan.project502.android.Calls.VideoCallActivity;

public final class MuteClickListener implements View.OnClickListener {
    public final VideoCallActivity activity;
    public MuteClickListener(VideoCallActivity owner) {
        activity = owner;
    }
    @Override
    public void onClick(View view) {
        Log.i("Nimbus:VideoCallActivity", "btnMute clicked " +
                "selected " + activity.muteButton.isSelected());
        // Clicks do nothing until the RTC engine exists.
        if (activity.rtcEngine == null)
            return;
        // The new mute state is the inverse of the button's selection, so a selected button
        // unmutes.
        activity.setMuted(!activity.muteButton.isSelected());
    }
}
