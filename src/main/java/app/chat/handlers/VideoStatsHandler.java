/*
 * Feeds RTC engine statistics into the video call screen. Network quality and remote video and
 * audio stats are each stored on the activity, and every event then calls the static updateStats
 * with that activity.
 */
package app.chat.handlers;

import com.dalnovan.project502.android.chat.VideoChatViewActivity;

import io.agora.rtc.IRtcEngineEventHandler;

public final class VideoStatsHandler extends IRtcEngineEventHandler {
    public final VideoChatViewActivity activity;

    public VideoStatsHandler(VideoChatViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        // Both values come from the latest report, whichever uid it names, and overwrite the
        // earlier ones.
        activity.transmissionQuality = txQuality;
        activity.receivingQuality = rxQuality;
        VideoChatViewActivity.updateStats(this.activity);
    }

    @Override
    public final void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats) {
        activity.remoteVideoStats = stats;
        VideoChatViewActivity.updateStats(this.activity);
    }

    @Override
    public final void onRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats stats) {
        activity.remoteAudioStats = stats;
        VideoChatViewActivity.updateStats(this.activity);
    }
}
