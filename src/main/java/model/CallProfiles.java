package model;

import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * The encoder profiles a call can use, indexed by the prefs pref_profile_index and pref_ENC_fps;
 * the resolutions follow the string array string_array_resolutions.
 */
public final class CallProfiles {
    public static final VideoEncoderConfiguration.VideoDimensions[] videoDimensions = {
            new VideoEncoderConfiguration.VideoDimensions(160, 120),
            new VideoEncoderConfiguration.VideoDimensions(320, 240),
            new VideoEncoderConfiguration.VideoDimensions(640, 360),
            new VideoEncoderConfiguration.VideoDimensions(1280, 720)
    };

    public static final VideoEncoderConfiguration.FRAME_RATE[] frameRates = VideoEncoderConfiguration.FRAME_RATE.values();
}
