/*
 * Base for call screens. onCreate creates the RTC engine with an EngineEventHandler, which fans
 * engine callbacks out to every CallEventHandler placed in its handlers map and turns the less
 * common ones into numbered onEvent calls. A subclass builds its views and joins in initCallViews,
 * which is posted to the main looper so it runs after onCreate has returned, and tears down in
 * cleanupCall, which onDestroy runs before clearing the shared inCall flag. The remaining helpers
 * wrap engine calls and keep config.channel in step with the channel joined.
 */
package call;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.dalnovan.project502.android.R;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.agora.rtm.LocalInvitation;

import java.util.concurrent.ConcurrentHashMap;

import app.mimevik.BaseRtcActivity;
import model.CallEventHandler;
import rtc.session.RtcConfig;

/**
 * Base of the call screens: owns the RTC engine and hands its events to the registered
 * CallEventHandlers. The views are set up by initCallViews once the screen has been created and
 * resumed; cleanupCall runs when it is destroyed.
 */
public abstract class BaseCallActivity extends BaseRtcActivity {

    /** The local side of the call: the uid to join with (0 lets the engine pick) and the channel joined. */
    public static final class CallConfig {
        public int uid;
        /**
         * Set by joinChannel and cleared by leaveChannel; typed Object, so readers cast it back to
         * String.
         */
        public Object channel;
    }

    /** Hands the engine callbacks on to every registered CallEventHandler. */
    public static final class EngineEventHandler extends IRtcEngineEventHandler {
        /**
         * Used as a concurrent set: only the keys are read and the Integer value is ignored. A
         * handler put twice is called once, and because keySet iteration on a ConcurrentHashMap is
         * weakly consistent, a handler added or removed during a callback does not throw.
         */
        public final ConcurrentHashMap<CallEventHandler, Integer> handlers = new ConcurrentHashMap<>();

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            for (CallEventHandler handler : handlers.keySet()) handler.onJoinChannelSuccess(channel, uid, elapsed);
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            // The elapsed time is dropped because CallEventHandler.onUserJoined takes only the
            // uid.
            for (CallEventHandler handler : handlers.keySet()) handler.onUserJoined(uid);
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            for (CallEventHandler handler : handlers.keySet()) handler.onUserOffline(uid, reason);
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            for (CallEventHandler handler : handlers.keySet()) handler.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
        }

        @Override
        public void onUserMuteVideo(int uid, boolean muted) {
            // Handlers tell onEvent calls apart by this first number: 6 carries the uid and its
            // video-muted flag.
            for (CallEventHandler handler : handlers.keySet()) handler.onEvent(6, uid, muted);
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            // The cast makes the array a single varargs element, so handlers find it at data[0]
            // instead of receiving its entries spread out as the varargs.
            for (CallEventHandler handler : handlers.keySet()) handler.onEvent(8, (Object) speakers);
        }

        @Override
        public void onError(int err) {
            // Event 9 carries the error code and the engine's text for it.
            for (CallEventHandler handler : handlers.keySet()) handler.onEvent(9, err, RtcEngine.getErrorDescription(err));
        }

        @Override
        public void onRemoteVideoStats(RemoteVideoStats stats) {
            for (CallEventHandler handler : handlers.keySet()) handler.onEvent(10, stats);
        }

        @Override
        public void onAudioRouteChanged(int routing) {
            // Event 18 carries the new audio route; the group screen reads it from data[0].
            for (CallEventHandler handler : handlers.keySet()) handler.onEvent(18, routing);
        }
    }

    /**
     * Null until onCreate creates it, so none of the helpers below may run earlier.
     */
    public RtcEngine rtcEngine;
    public final CallConfig config = new CallConfig();
    public final EngineEventHandler eventHandler = new EngineEventHandler();
    /**
     * Set by each subclass; the group screen sets 512.
     */
    public int callMode;

    public abstract void initCallViews();

    public abstract void cleanupCall();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing eventHandler here routes every engine callback through the handlers map.
        rtcEngine = RtcEngine.create(getApplicationContext(), getString(R.string.agora_app_id), eventHandler);
        // Posting defers initCallViews until after the subclass's onCreate, which calls super
        // first and only then sets its layout and intent fields; run inline here, the findViewById
        // calls in initCallViews would find no views.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A screen that finished during onCreate never builds views or joins a channel.
                if (!isFinishing()) {
                    initCallViews();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy so the subclass can still reach the engine and its views
        // while tearing down.
        cleanupCall();
        // The call has ended: the next invitation rings instead of being refused as busy.
        getCallStateHolder().inCall = false;
        super.onDestroy();
    }

    /**
     * Answers to the invitations this call sent to added members: a member who accepts joins the
     * channel on their own, so the call screen stays as it is (the base class would open another
     * call screen or close this one).
     */
    @Override
    public void onLocalInvitationAccepted(LocalInvitation invitation, String response) {
        Log.i("BaseCallActivity", "member accepted " + invitation.getCalleeId());
    }

    /**
     * Like acceptance, a refusal, a cancel or a failure of an added member's invitation is only
     * logged, so the call stays open for everyone else.
     */
    @Override
    public void onLocalInvitationRefused(LocalInvitation invitation, String response) {
        Log.i("BaseCallActivity", "member refused " + invitation.getCalleeId() + " " + response);
    }

    @Override
    public void onLocalInvitationCanceled(LocalInvitation invitation) {
        Log.i("BaseCallActivity", "invitation cancelled " + invitation.getCalleeId());
    }

    @Override
    public void onLocalInvitationFailure(LocalInvitation invitation, int errorCode) {
        Log.i("BaseCallActivity", "member not reached " + invitation.getCalleeId() + " " + errorCode);
    }

    public final void configEngine(VideoEncoderConfiguration.VideoDimensions dimensions, VideoEncoderConfiguration.FRAME_RATE frameRate) {
        // The caller picks dimensions and frame rate; the group screen, for example, passes entry
        // 2 of each CallProfiles table.
        rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(dimensions, frameRate, 0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE));
    }

    public final void preview(boolean start, SurfaceView view) {
        if (start) {
            // The local canvas uses uid 0 and hidden render mode; when start is false the view is
            // not used, so callers may pass null.
            rtcEngine.setupLocalVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, 0));
            rtcEngine.startPreview();
        } else {
            rtcEngine.stopPreview();
        }
    }

    public final void joinChannel(String channel, int uid, String token) {
        // The channel is recorded before the join is requested, so it is set even before
        // onJoinChannelSuccess arrives.
        config.channel = channel;
        rtcEngine.joinChannel(token, channel, null, uid);
    }

    public final void leaveChannel(String channel) {
        rtcEngine.leaveChannel();
        // Cleared after leaving so config.channel reads null once the screen is out of the call.
        config.channel = null;
    }

    public final void enableBeautyEffect() {
        // Enabling and disabling both pass the shared RtcConfig.beautyOptions; only the flag
        // differs.
        rtcEngine.setBeautyEffectOptions(true, RtcConfig.beautyOptions);
    }

    public final void disableBeautyEffect() {
        rtcEngine.setBeautyEffectOptions(false, RtcConfig.beautyOptions);
    }

    public final int getActionBarHeight() {
        TypedValue value = new TypedValue();
        // Returns 0 when the theme defines no actionBarSize; otherwise dp becomes pixels, e.g.
        // 56dp at density 3.0 gives 168 px.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics());
        }
        return 0;
    }

    public final int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The framework dimen is looked up by name; an id of 0 means it was not found, so 0 is
        // returned.
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    public final void closeIME(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view must be attached to a window, since its window token is what identifies the
        // keyboard to hide.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public final void showErrorMessage(String message) {
        // Errors appear exactly like other messages, as a short toast.
        showMessage(message);
    }

    /** May be called off the UI thread (the invite tasks do). */
    public final void showMessage(final String message) {
        // runOnUiThread runs the toast at once on the UI thread and posts it from any other
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseCallActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
