package rtc.session;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.BeautyOptions;

public final class RtcConfig {

    public static boolean sdkLoaded;
    public static boolean audioEnabled;
    public static boolean videoEnabled;
    public static final BeautyOptions beautyOptions;

    static {
        // A failure of the version call marks the SDK as not loaded.
        try {
            RtcEngine.getSdkVersion();
            sdkLoaded = true;
        } catch (Throwable t) {
            // result is ignored; a failure means the SDK is not usable
            sdkLoaded = false;
        }
        audioEnabled = true;
        videoEnabled = true;
        beautyOptions = new BeautyOptions(1,
                0.7F, 0.5F, 0.1F, 0.1F);
    }
}
