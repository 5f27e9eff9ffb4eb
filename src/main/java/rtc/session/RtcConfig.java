package rtc.session;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.BeautyOptions;

public final class RtcConfig {

    public static boolean sdkLoaded;
    public static boolean audioEnabled;
    public static boolean videoEnabled;
    public static final BeautyOptions beautyOptions;

    static {
        // The version call is made only for its side effect, and any failure it throws is ignored.
        try {
            RtcEngine.getSdkVersion();
        } catch (Throwable t) {
            // result and failures are ignored
        }
        // This is set to true whether or not the version call above succeeded.
        sdkLoaded = true;
        audioEnabled = true;
        videoEnabled = true;
        beautyOptions = new BeautyOptions(1,
                0.7F, 0.5F, 0.1F, 0.1F);
    }
}
