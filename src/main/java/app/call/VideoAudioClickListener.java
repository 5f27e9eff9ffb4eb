/*
 * Click listener that switches the call between video and audio, flipping the call type and
 * turning local video on or off from the camera button's state.
 */
package app.call;

import android.util.Log;
import android.view.View;

import com.dalnovan.project502.android.Calls.VideoCallActivity;

public final class VideoAudioClickListener implements View.OnClickListener {
    public final VideoCallActivity activity;
    public VideoAudioClickListener(VideoCallActivity owner) {
        activity = owner;
    }
    @Override
    public void onClick(View view) {
        Log.i("Nimbus:VideoCallActivity", "btnVideoAudio clicked " +
                "selected " + activity.cameraToggleButton.isSelected());
        // callType flips between 0 and 1 whatever the button shows. Any value other than 0 becomes
        // 0.
        activity.callType = (activity.callType == 0 ? 1 : 0);
        // A selected button turns local video off. Otherwise video is turned on and speakerphone
        // is forced on.
        if (activity.cameraToggleButton.isSelected()) {
            activity.setLocalVideoEnabled(false);
        } else {
            activity.setLocalVideoEnabled(true);
            activity.setSpeakerphone(true);
        }
    }
}
