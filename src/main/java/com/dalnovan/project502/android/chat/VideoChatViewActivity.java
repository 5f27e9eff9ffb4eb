/*
 * Runs a video call screen on the Agora RTC engine, with mute, camera-switch and call-rating
 * controls. onCreate checks three permissions and either starts the call at once or waits for
 * onRequestPermissionsResult, which starts it only when all are granted. startAgoraCall creates
 * the engine, renders the local camera and joins the channel. The event handler attached to the
 * engine manages a single remote view. The engine field is shared by every button handler and
 * released in onDestroy, and the stats fields are turned into a text summary by updateStats.
 */
package com.dalnovan.project502.android.chat;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Arrays;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dalnovan.project502.android.R;

import agora.encryption.AgoraEncryption;
import app.chat.handlers.VideoStatsHandler;
import io.agora.common.annotation.NonNull;
import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

public class VideoChatViewActivity extends AppCompatActivity {
    /**
     * Order matters here: onCreate checks these by index, and onRequestPermissionsResult compares
     * grant results 0 to 2 against them.
     */
    public static final String[] REQUESTED_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Created in startAgoraCall and set to null in onDestroy. Every click handler uses it
     * directly, so they rely on the call having started.
     */
    public RtcEngine mRtcEngine;
    /**
     * Rating panel, hidden in onCreate and shown by the end-call and rate handlers.
     */
    public LinearLayout rateLayout;

    /**
     * Each callback posts its view changes through runOnUiThread, so they happen on the main
     * thread whichever thread delivers the event.
     */
    public final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onUserOffline(final int uid, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((FrameLayout) findViewById(R.id.remote_video_view_container)).removeAllViews();
                    findViewById(R.id.quick_tips_when_use_agora_sdk).setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public void onUserMuteVideo(final int uid, final boolean muted) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FrameLayout container = (FrameLayout) findViewById(R.id.remote_video_view_container);

                    // Only child 0 is checked, because onFirstRemoteVideoDecoded adds a single
                    // view there.
                    SurfaceView surfaceView = (SurfaceView) container.getChildAt(0);

                    Object tag = surfaceView == null ? null : surfaceView.getTag();
                    // The tag is the uid boxed by setTag below, so a mute event for a different
                    // user, or an empty container, leaves the view alone.
                    if (tag != null && (Integer) tag == uid) {
                        surfaceView.setVisibility(muted ? View.GONE : View.VISIBLE);
                    }
                }
            });
        }

        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FrameLayout container = (FrameLayout) findViewById(R.id.remote_video_view_container);

                    // An existing child means a remote view is already shown, so later users get
                    // no view until onUserOffline clears the container.
                    if (container.getChildCount() >= 1) {
                        return;
                    }

                    SurfaceView surfaceView1 = RtcEngine.CreateRendererView(getBaseContext());
                    container.addView(surfaceView1);
                    mRtcEngine.setupRemoteVideo(new VideoCanvas(surfaceView1, VideoCanvas.RENDER_MODE_FIT, uid));

                    // Tagging with the uid lets onUserMuteVideo match its events to this view.
                    surfaceView1.setTag(uid);

                    findViewById(R.id.quick_tips_when_use_agora_sdk).setVisibility(View.GONE);
                }
            });
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped when the engine was never created, for example after permissions were refused.
        // Otherwise it leaves the channel before destroying the engine and dropping the reference.
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
            RtcEngine.destroy();
            mRtcEngine = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(LOG_TAG, "onRequestPermissionsResult " + Arrays.toString(grantResults) + " " + requestCode);
        switch (requestCode) {
            case PERMISSION_REQ_ID: {
                // The length check keeps the index reads in range. An empty result, as from a
                // cancelled request, takes the else branch and closes the screen.
                if (grantResults.length == REQUESTED_PERMISSIONS.length && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    startAgoraCall();
                } else {
                    showToast("Need permissions " + Manifest.permission.RECORD_AUDIO + "/" + Manifest.permission.CAMERA + "/" + Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    finish();
                }
                break;
            }
        }
    }

    /**
     * Must run only after all three permissions are granted; in this class it is called from
     * onCreate and onRequestPermissionsResult.
     */
    public void startAgoraCall() {
        try {
            // Engine creation uses the app id from string resources. Encryption and the stats
            // handler are attached before video is enabled and the channel is joined.
            mRtcEngine = RtcEngine.create(getBaseContext(), getString(R.string.agora_app_id), mRtcEventHandler);
            // Enable built-in encryption
            mRtcEngine.enableEncryption(true, AgoraEncryption.createConfig());

            mRtcEngine.addHandler(new VideoStatsHandler(VideoChatViewActivity.this));
        } catch (Exception e) {
            Log.e(LOG_TAG, Log.getStackTraceString(e));

            // Any setup failure is logged and rethrown unchecked, stopping the activity rather
            // than going on with a missing or half-configured engine.
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }

        mRtcEngine.enableVideo();

        // Encodes at 640x360 and 15 fps in fixed portrait, with 0 passed as the bitrate argument.
        mRtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_640x360,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
        ));

        FrameLayout container = (FrameLayout) findViewById(R.id.local_video_view_container);
        SurfaceView surfaceView = RtcEngine.CreateRendererView(getBaseContext());
        // Media-overlay Z order keeps the local preview surface above the remote video surface.
        surfaceView.setZOrderMediaOverlay(true);
        container.addView(surfaceView);
        mRtcEngine.setupLocalVideo(new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_FIT, 0));
        // Joins a fixed channel with a null token and uid 0; remote video then arrives through
        // onFirstRemoteVideoDecoded.
        mRtcEngine.joinChannel(null, "demoChannel1", "Extra Optional Data", 0);
    }

    /**
     * Returns true if this one permission is held. Otherwise it requests the whole
     * REQUESTED_PERMISSIONS set under PERMISSION_REQ_ID and returns false, and the answer arrives
     * later in onRequestPermissionsResult.
     */
    public boolean ensurePermission(String permission, int requestCode) {
        Log.i(LOG_TAG, "checkSelfPermission " + permission + " " + PERMISSION_REQ_ID);
        if (ContextCompat.checkSelfPermission(this, permission)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(
                    this,
                    REQUESTED_PERMISSIONS,
                    PERMISSION_REQ_ID);
            return false;
        }
        return true;
    }

    /**
     * Maps engine quality codes to the labels shown by updateStats.
     */
    public String qualityToString(int quality) {
        switch (quality) {
            case Constants.QUALITY_EXCELLENT:
                return "Excellent \uD83D\uDC4C";
            case Constants.QUALITY_GOOD:
                return "Good \uD83D\uDE42";
            case Constants.QUALITY_POOR:
                return "Poor \uD83D\uDE41";
            case Constants.QUALITY_BAD:
                return "Bad \uD83D\uDE22";
            case Constants.QUALITY_VBAD:
                return "Very Bad \uD83E\uDD2E";
            case Constants.QUALITY_DOWN:
                return "Network Down";
        }

        // Any value matching none of the six cases falls through to Unknown.
        return "Unknown";
    }

    /**
     * Both start at -1 until something assigns them, and updateStats reads them as they stand.
     */
    public int transmissionQuality = -1, receivingQuality = -1;
    public IRtcEngineEventHandler.RemoteAudioStats remoteAudioStats;
    public IRtcEngineEventHandler.RemoteVideoStats remoteVideoStats;

    /**
     * Static, taking the activity as an argument; it sets a view's text, so callers must be on the
     * main thread.
     */
    public static void updateStats(VideoChatViewActivity activity) {
        TextView textView = activity.findViewById(R.id.statsDisplay);

        // Missing stats count as 0 instead of failing. With no video stats yet, for example, the
        // last line reads Video Bitrate: 0Kbps.
        int aQuality = activity.remoteAudioStats == null ? 0 : activity.remoteAudioStats.quality;
        int vBitrate = activity.remoteVideoStats == null ? 0 : activity.remoteVideoStats.receivedBitrate;

        textView.setText(
                "Transmission: " + activity.qualityToString(activity.transmissionQuality) + "\n" +
                        "Receiving: " + activity.qualityToString(activity.receivingQuality) + "\n" +
                        "Audio: " + activity.qualityToString(aQuality) + "\n" +
                        "Video Bitrate: " + vBitrate + "Kbps"
        );
    }

    /**
     * Posts through runOnUiThread so it works from any calling thread, and uses the application
     * context for the toast.
     */
    public void showToast(final String message) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void onAddMemberClicked(View view) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reads the text and star rating from the panel and submits them for the current call id. A
     * return of 0 counts as success and closes the screen; any other value keeps it open for
     * another try.
     */
    public void onCallRated(View view) {
        rateLayout.setVisibility(View.VISIBLE);
        String description = ((EditText) findViewById(R.id.rateMessage)).getText().toString();
        // The cast drops any fraction, so 3.5 stars are sent as 3.
        int rating = (int) ((RatingBar) findViewById(R.id.rate)).getRating();
        Log.i(LOG_TAG, "Description: " + description);
        Log.i(LOG_TAG, "Rating: " + rating);
        String finalId = mRtcEngine.getCallId();
        int success = mRtcEngine.rate(finalId, rating, description);
        if (success == 0) {
            showToast("Successfully rated the call!");
            finish();
        } else {
            showToast("Failed to rate the call!");
        }
        Log.i(LOG_TAG, "Success: " + success);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_chat_view);

        rateLayout = findViewById(R.id.viewRate);
        rateLayout.setVisibility(View.GONE);

        // The && chain stops at the first missing permission, because ensurePermission has by then
        // requested all three. The call then starts from onRequestPermissionsResult instead.
        if (ensurePermission(REQUESTED_PERMISSIONS[0], PERMISSION_REQ_ID)
                && ensurePermission(REQUESTED_PERMISSIONS[1], PERMISSION_REQ_ID)
                && ensurePermission(REQUESTED_PERMISSIONS[2], PERMISSION_REQ_ID)
        ) {
            startAgoraCall();
        }
    }

    /**
     * Only reveals the rating panel; the channel is left in onDestroy once the activity finishes.
     */
    public void onEncCallClicked(View view) {
         rateLayout.setVisibility(View.VISIBLE);
    }

    public void onLocalAudioMuteClicked(View view) {
        ImageView iv = (ImageView) view;
        // The view's selected state serves as the muted flag: selected means muted and is shown
        // with the primary-colour tint.
        if (iv.isSelected()) {
            iv.setSelected(false);
            iv.clearColorFilter();
        } else {
            iv.setSelected(true);
            iv.setColorFilter(getResources().getColor(R.color.colorPrimary), android.graphics.PorterDuff.Mode.MULTIPLY);
        }

        // Passes the new state, so the first tap mutes and the second unmutes.
        mRtcEngine.muteLocalAudioStream(iv.isSelected());
    }

    public void onLocalVideoMuteClicked(View view) {
        ImageView iv = (ImageView) view;
        if (iv.isSelected()) {
            iv.setSelected(false);
            iv.clearColorFilter();
        } else {
            iv.setSelected(true);
            iv.setColorFilter(getResources().getColor(R.color.colorPrimary), android.graphics.PorterDuff.Mode.MULTIPLY);
        }

        mRtcEngine.muteLocalVideoStream(iv.isSelected());

        // Child 0 is the local surface added in startAgoraCall. While muted it is hidden and taken
        // out of the media-overlay layer.
        FrameLayout container = (FrameLayout) findViewById(R.id.local_video_view_container);
        SurfaceView surfaceView = (SurfaceView) container.getChildAt(0);
        surfaceView.setZOrderMediaOverlay(!iv.isSelected());
        surfaceView.setVisibility(iv.isSelected() ? View.GONE : View.VISIBLE);
    }

    public void onSwitchCameraClicked(View view) {
        mRtcEngine.switchCamera();
    }

    /**
     * Request code shared by ensurePermission's request and the switch in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQ_ID = 22;

    private static final String LOG_TAG = "VideoChatViewActivity";
}
