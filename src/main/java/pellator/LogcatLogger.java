/*
 * Sends mp4parser log output to Logcat under the fixed tag "isoparser", prefixing each message
 * with this instance's tag and a colon; for sTag "Box" and message "x" Logcat shows "Box:x".
 */
package pellator;

import android.util.Log;

import com.googlecode.mp4parser.util.Logger;

public final class LogcatLogger extends Logger {

    public String sTag;

    public LogcatLogger(String sTag) {
        this.sTag = sTag;
    }

    @Override
    public final void logDebug(String message) {
        Log.d("isoparser", sTag + ":" + message);
    }

    @Override
    public final void logWarn(String message) {
        Log.w("isoparser", sTag + ":" + message);
    }

    @Override
    public final void logError(String message) {
        Log.e("isoparser", sTag + ":" + message);
    }
}
