package io.agora.rtc;

import android.content.Context;

// Stand-in for the Agora RTC engine's RtcEngineConfig, read by RtcEngine.create.

public class RtcEngineConfig {
    public Context mContext;
    public String mAppId;
    public IRtcEngineEventHandler mEventHandler;
}
