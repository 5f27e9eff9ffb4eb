package io.agora.rtc;

// Stand-in for the Agora RTC voice/video engine: engines in one channel of this JVM see each other join, leave,
// mute and turn video on or off; no media is captured, sent or rendered.

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.internal.EncryptionConfig;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public class RtcEngine {
    private static final int ERR_REFUSED = -17;
    private static final int VIDEO_STOPPED = 0;
    private static final int VIDEO_DECODING = 2;
    private static final int ROUTE_EARPIECE = 1;
    private static final int ROUTE_SPEAKERPHONE = 3;

    private static final Map<String, List<RtcEngine>> channels = new ConcurrentHashMap<>();
    private static final ExecutorService events = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "rtc-engine");
        thread.setDaemon(true);
        return thread;
    });
    private static int nextUid = 1000;
    private static RtcEngine current;

    private final List<IRtcEngineEventHandler> handlers = new CopyOnWriteArrayList<>();
    private String channel;
    private int uid;
    private String callId;
    private boolean videoEnabled;
    private boolean localVideoEnabled = true;

    private RtcEngine(IRtcEngineEventHandler handler) {
        addHandler(handler);
        current = this;
    }

    /**
     * The context and appId are ignored in this stub and nothing is reached over the network,
     * whereas the Agora SDK uses the app ID to connect to its service.
     */
    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    public static RtcEngine create(RtcEngineConfig config) {
        return new RtcEngine(config.mEventHandler);
    }

    /** Leaves the channel of the last engine created and drops it. */
    public static synchronized void destroy() {
        if (current != null) {
            current.leaveChannel();
            current = null;
        }
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /**
     * A fixed pattern with the code in it here; the Agora SDK gives a text describing the error.
     */
    public static String getErrorDescription(int error) {
        return "RTC error " + error;
    }

    /**
     * A fixed text in this stub, where the Agora SDK returns its version string.
     */
    public static String getSdkVersion() {
        return "stand-in";
    }

    public void addHandler(IRtcEngineEventHandler handler) {
        if (handler != null) {
            handlers.add(handler);
        }
    }

    /** Calls the event on this engine's handlers on the engine thread. */
    private void fire(Consumer<IRtcEngineEventHandler> event) {
        for (IRtcEngineEventHandler handler : handlers) {
            event.accept(handler);
        }
    }

    /** The other engines in this engine's channel. */
    private List<RtcEngine> others() {
        List<RtcEngine> others = new ArrayList<>(channels.getOrDefault(channel, new ArrayList<>()));
        others.remove(this);
        return others;
    }

    private boolean sendsVideo() {
        return videoEnabled && localVideoEnabled;
    }

    /** Joins channelName as uid (0 picks a free one); both sides hear of each other. */
    public synchronized int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channel != null) {
            return ERR_REFUSED;
        }
        channel = channelName;
        uid = optionalUid != 0 ? optionalUid : nextUid++;
        // A random UUID made on this device at each join, not an id that comes from the Agora
        // service.
        callId = UUID.randomUUID().toString();
        channels.computeIfAbsent(channelName, name -> new CopyOnWriteArrayList<>()).add(this);
        String joined = channel;
        int myUid = uid;
        List<RtcEngine> others = others();
        events.execute(() -> {
            fire(handler -> handler.onJoinChannelSuccess(joined, myUid, 0));
            for (RtcEngine other : others) {
                other.fire(handler -> handler.onUserJoined(myUid, 0));
                fire(handler -> handler.onUserJoined(other.uid, 0));
                if (sendsVideo()) {
                    // The 640x360 size and elapsed time 0 are fixed in this stub; the Agora SDK
                    // reports the size actually decoded and the time taken.
                    other.fire(handler -> handler.onFirstRemoteVideoDecoded(myUid, 640, 360, 0));
                }
                if (other.sendsVideo()) {
                    fire(handler -> handler.onFirstRemoteVideoDecoded(other.uid, 640, 360, 0));
                }
            }
        });
        return 0;
    }

    /** Joins with a user account: an account made of digits is the uid, any other gets a free one. */
    public int joinChannelWithUserAccount(String token, String channelName, String userAccount) {
        int accountUid = 0;
        try {
            accountUid = Integer.parseInt(userAccount);
        } catch (NumberFormatException e) {
            accountUid = 0;
        }
        return joinChannel(token, channelName, null, accountUid);
    }

    public synchronized int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        List<RtcEngine> others = others();
        channels.get(channel).remove(this);
        channel = null;
        int myUid = uid;
        events.execute(() -> {
            for (RtcEngine other : others) {
                other.fire(handler -> handler.onRemoteVideoStateChanged(myUid, VIDEO_STOPPED, Constants.REMOTE_VIDEO_STATE_REASON_REMOTE_OFFLINE, 0));
                other.fire(handler -> handler.onUserOffline(myUid, 0));
            }
            fire(handler -> handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats()));
        });
        return 0;
    }

    public String getCallId() {
        return callId;
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int disableVideo() {
        videoEnabled = false;
        return 0;
    }

    /** Tells this engine's handlers and the others in the channel that the camera went on or off. */
    public synchronized int enableLocalVideo(boolean enabled) {
        localVideoEnabled = enabled;
        int myUid = uid;
        List<RtcEngine> others = others();
        events.execute(() -> {
            fire(handler -> handler.onLocalVideoStateChanged(enabled ? 1 : 0, 0));
            for (RtcEngine other : others) {
                other.fire(handler -> handler.onUserEnableVideo(myUid, enabled));
                other.fire(handler -> handler.onRemoteVideoStateChanged(myUid, enabled ? VIDEO_DECODING : VIDEO_STOPPED,
                        enabled ? Constants.REMOTE_VIDEO_STATE_REASON_REMOTE_UNMUTED : Constants.REMOTE_VIDEO_STATE_REASON_REMOTE_MUTED, 0));
            }
        });
        return 0;
    }

    public synchronized int muteLocalVideoStream(boolean muted) {
        int myUid = uid;
        List<RtcEngine> others = others();
        events.execute(() -> {
            for (RtcEngine other : others) {
                other.fire(handler -> handler.onUserMuteVideo(myUid, muted));
                other.fire(handler -> handler.onRemoteVideoStateChanged(myUid, muted ? VIDEO_STOPPED : VIDEO_DECODING,
                        muted ? Constants.REMOTE_VIDEO_STATE_REASON_REMOTE_MUTED : Constants.REMOTE_VIDEO_STATE_REASON_REMOTE_UNMUTED, 0));
            }
        });
        return 0;
    }

    public synchronized int muteLocalAudioStream(boolean muted) {
        int myUid = uid;
        List<RtcEngine> others = others();
        events.execute(() -> {
            for (RtcEngine other : others) {
                other.fire(handler -> handler.onRemoteAudioStateChanged(myUid, muted ? 0 : 2, muted ? 5 : 6, 0));
            }
        });
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        events.execute(() -> fire(handler -> handler.onAudioRouteChanged(enabled ? ROUTE_SPEAKERPHONE : ROUTE_EARPIECE)));
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        return 0;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setClientRole(int role) {
        return 0;
    }

    /**
     * This setter and the ones after it do nothing here and only return 0, whereas the Agora SDK
     * applies them to the camera, the encoder, the rendering views, encryption, audio mixing or
     * call rating.
     */
    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas local) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int stopPreview() {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    public int setRemoteUserPriority(int uid, int userPriority) {
        return 0;
    }

    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        return 0;
    }

    public int enableEncryption(boolean enabled, EncryptionConfig config) {
        return 0;
    }

    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        return 0;
    }

    public int stopAudioMixing() {
        return 0;
    }

    public int rate(String callId, int rating, String description) {
        return 0;
    }
}
