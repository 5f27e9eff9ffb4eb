/*
 * Click listener that logs the press and switches between the device cameras through the
 * activity's RTC engine.
 */
package app.call;

import android.util.Log;
import android.view.View;

import com.dalnovan.project502.android.Calls.VideoCallActivity;

public final class SwitchCameraClickListener implements View.OnClickListener {
    public final VideoCallActivity activity;
    public SwitchCameraClickListener(VideoCallActivity owner) {
        activity = owner;
    }
    @Override
    public void onClick(View view) {
        // rtcEngine must already be set when this is clicked, because it is used without a null
        // check.
        Log.i("Nimbus:VideoCallActivity", "btnSwitch clicked");
        // switch camera
        activity.rtcEngine.switchCamera();
    }
}
