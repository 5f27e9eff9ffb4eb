/*
 * Marks the application as backgrounded once no activity is in the foreground, then tells an open
 * video call screen it lost the foreground. While backgroundFlag is already true a run does
 * nothing, so the change is reported once.
 */
package app.account;

import android.util.Log;

import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.Calls.VideoCallActivity;

/**
 * The type Enter background task.
 */
public final class EnterBackgroundTask implements Runnable {

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        if (!ROKApplication.backgroundFlag.get() && ROKApplication.foregroundActivity == null) {
            ROKApplication.backgroundFlag.set(true);
            Log.d("ROKApplication", "onEnterBackground");

            if (VideoCallActivity.instance != null) {
                VideoCallActivity.instance.onAppForegroundChanged(false);
            }
        }
    }
}
