package pellator;

import android.util.Log;

import androidx.fragment.app.w_2;

public final class LogcatLogger extends w_2 {

    public String sTag;

    public LogcatLogger(String sTag) {
        this.sTag = sTag;
    }

    @Override
    public final void s(String message) {
        // Every message uses the fixed tag isoparser, with sTag and a colon in front.
        Log.d("isoparser", sTag + ":" + message);
    }
}
