package model;

/**
 * Receives the RTC engine events of a call screen, as handed on by BaseCallActivity's engine
 * handler. onEvent carries the other events by code (6 video muted, 8 volumes, 9 error, 10 remote
 * video stats, 18 audio route).
 */
public interface CallEventHandler {
    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onUserJoined(int uid);

    void onEvent(int evt, Object... data);
}
