/*
 * Runs a video call screen on an Agora RtcEngine. onCreate reads the channel, token, call-log id
 * and peer from the launching intent, wires the buttons, creates the engine with the inner
 * CallEventHandler and joins the channel. Engine callbacks update shared fields such as localUid,
 * remoteViews and callStartTime, and post any view work to the main-looper handler. The call timer
 * starts when a remote user joins. Its elapsed time goes to the call log from the end button or
 * the remote-offline path, and from onDestroy only when callDurationSaved shows neither has done
 * so. onResume and onPause pair a proximity wake lock, and onResume also posts an ongoing call
 * notification.
 */
package com.dalnovan.project502.android.Calls;

import app.mimevik.BaseRtcActivity;
import app.call.CallUtils;
import app.call.DraggableTouchListener;
import app.call.MuteClickListener;
import app.call.RtcStateRunnable;
import app.call.RtcVideoRunnable;
import app.call.SpeakerClickListener;
import app.call.SwitchCameraClickListener;
import app.call.VideoAudioClickListener;
import app.call.VideoCallInitializer;
import contacts.ContactNames;
import app.contacts.ContactsTable;
import agora.encryption.AgoraEncryption;
import app.notifications.NotificationHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.google.android.material.button.MaterialButton;
import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.customviews.CustomCardView;
import com.dalnovan.project502.android.main.MainActivity;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.RtcEngineConfig;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.concurrent.ConcurrentHashMap;

public class VideoCallActivity extends BaseRtcActivity implements View.OnClickListener {

	/**
	 * Created in onCreate; the button helpers null-check it because creation can fail and leave it
	 * null.
	 */
	public RtcEngine rtcEngine;
	public FrameLayout localVideoContainer;

	public MaterialButton muteButton;
	public MaterialButton speakerButton;
	public TextView speakerLabel;
	public MaterialButton cameraToggleButton;
	public ImageButton endCallButton;
	public MaterialButton switchButton;

	public CustomCardView localCard;
	/**
	 * Distance from the touch point to the local card's corner, captured on ACTION_DOWN so the
	 * card keeps the same grip while dragged.
	 */
	public float dragOffsetX, dragOffsetY;

	/**
	 * Wake lock level for the in-call lock built in onResume; it stays at this initial value
	 * unless the reflective lookup there succeeds.
	 */
	public int wakeLockType = 32;

	/**
	 * Zero until onJoinChannelSuccess stores the engine-assigned uid, so local video set up before
	 * the join is bound with uid 0.
	 */
	public int localUid;
	public String channelName;
	public String peerUid;

	public Chronometer chronometer;
	private PowerManager.WakeLock screenWakeLock;
	/**
	 * Set when the end button or the remote-offline path has already written the duration, so
	 * onDestroy does not write it a second time.
	 */
	private boolean callDurationSaved;
	public PowerManager.WakeLock wakeLock; 

	/**
	 * Static handle to the live activity; onDestroy clears it only if it still points to this
	 * instance, so a newer screen is not unregistered.
	 */
	public static VideoCallActivity instance;

	public String callLogId;
	/**
	 * Read only in onResume: a value of 1 turns local video back on when the screen returns.
	 */
	public int videoState = 0;
	/**
	 * elapsedRealtime at the moment the first remote user joined; 0 means nobody joined, and the
	 * end paths then record a duration of 0.
	 */
	public long callStartTime = 0;
	public Handler handler;

	public LinearLayout switchButtonLayout;

	/**
	 * Maps remote uid to its container view. It is a concurrent map because engine callbacks read
	 * it off the main thread while posted runnables change it on the main thread.
	 */
	public ConcurrentHashMap<Integer, View> remoteViews = new ConcurrentHashMap<>();


	/**
	 * Handed to RtcEngineConfig before the engine is created, so it receives callbacks from the
	 * very first join.
	 */
	public final CallEventHandler eventHandler = new CallEventHandler();

	@SuppressLint("InvalidWakeLockTag")
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Published before any engine work so other components can reach this screen during setup.
		instance = this;

		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		screenWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
		// Keeps the screen on, dimmed, for the lifetime of the activity; onDestroy releases it.
		screenWakeLock.acquire();

		Activity current = CallActivity.current;
		if (current != null) {
			// Closes the other call screen so only this one stays on the stack.
			current.finish();
		}

		setContentView(R.layout.activity_video_call);
		handler = new Handler(Looper.getMainLooper());

		Intent intent = getIntent();
		channelName = intent.getStringExtra("key-calling-channel");
		callLogId = intent.getStringExtra("key-call-log-id");
		rtcToken = intent.getStringExtra("key-rtc-token");
		try {
			peerUid = intent.getStringExtra("key-calling-peer");
		} catch (NumberFormatException e) {
			Toast.makeText(this, R.string.message_wrong_number, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		Log.i("Orbix:VideoCallActivity", String.format("onCreate channel=%s peerUid=%s", channelName, peerUid));
		Log.i("Orbix:VideoCallActivity", "onCreate mRtcToken set=" + (rtcToken != null));

		localVideoContainer = findViewById(R.id.fl_local_video);
		remoteVideoContainer = findViewById(R.id.fl_remote_video);
		localCard = findViewById(R.id.fl_card_local);
		localCard.setVisibility(View.GONE);

		endCallButton = findViewById(R.id.btnEndCall);
		muteButton = findViewById(R.id.btnMute);
		speakerButton = findViewById(R.id.btnSpeaker);
		speakerLabel = findViewById(R.id.tvSpeaker);
		cameraToggleButton = findViewById(R.id.btnCameraToggle);
		TextView cameraToggleLabel = findViewById(R.id.tvCameraToggle);
		switchButton = findViewById(R.id.btnSwitch);
		switchButtonLayout = findViewById(R.id.llBtnSwitch);

		chronometer = (Chronometer) findViewById(R.id.simpleChronometer);
		RelativeLayout backLayout = findViewById(R.id.backIMG);
		TextView nameView = findViewById(R.id.callName);

		String peer = peerUid;
		Uri contactsUri = ContactsTable.contactsUri;
		// Shows the contact name resolved for the peer id taken from the intent.
		nameView.setText(ContactNames.getContactName(this, peer));

		// This drag listener is replaced by the one joinChannel sets on the same card.
		localCard.setOnTouchListener(new DraggableTouchListener(this));
		endCallButton.setOnClickListener(this);
		muteButton.setOnClickListener(new MuteClickListener(this));
		speakerButton.setOnClickListener(new SpeakerClickListener(this));
		cameraToggleButton.setOnClickListener(new VideoAudioClickListener(this));
		switchButton.setOnClickListener(new SwitchCameraClickListener(this));


		try {

			String appId = getString(R.string.agora_app_id);
			RtcEngineConfig config = new RtcEngineConfig();
			config.mAppId = appId;
			config.mContext = this;
			config.mEventHandler = eventHandler;

			rtcEngine = RtcEngine.create(config);

			// Encryption is turned on before joinChannel so the joined session uses it.
			rtcEngine.enableEncryption(true, AgoraEncryption.createConfig());
			joinChannel(channelName);


			localCard.setVisibility(View.GONE);

			// Posted rather than run inline, so it runs on the main looper after onCreate returns.
			handler.post(VideoCallInitializer.instance);

			// Calls start with the camera off; the local card stays hidden and the switch-camera
			// row is gone until the user turns video on.
			setLocalVideoEnabled(false);
			cameraToggleButton.setSelected(false);

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Orbix:VideoCallActivity", "initRtcEngine exception " + e.getMessage());
			finish();

		}
	}

	/**
	 * Binds the local preview, sets audio routing, channel profile, role and encoder (640x360 at
	 * 15 fps, adaptive orientation), then joins with the app's user id as the account. The handset
	 * is forced as the starting route and the speaker button shows it.
	 */
	public final void joinChannel(String channelName) {
		Log.i("Orbix:VideoCallActivity", "joinChannel id=" + channelName);

		RtcEngine engine = rtcEngine;

		
		// Run before the join, so the preview canvas uses uid 0 because localUid is not set yet.
		setupLocalView();

		engine.setDefaultAudioRoutetoSpeakerphone(false);

		
		engine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
		engine.setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER);
		engine.enableVideo();
		engine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
				VideoEncoderConfiguration.VD_640x360,
				VideoEncoderConfiguration.FRAME_RATE.valueOf(VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15.name()),
				0,
				VideoEncoderConfiguration.ORIENTATION_MODE.valueOf(VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE.name())
		));
		// The engine returns 0 when the join request is accepted; the outcome then arrives in
		// onJoinChannelSuccess or onError.
		int joinReason = engine.joinChannelWithUserAccount(rtcToken, channelName, ROKApplication.instance.getUserID());
		Log.i("Orbix:VideoCallActivity", "joinChannel res=" + joinReason);

		engine.setEnableSpeakerphone(false);
		speakerButton.setIconResource(R.drawable.icon_handset_speaker);
		speakerLabel.setText("Handset");
		speakerButton.setSelected(false);

		// Drag math: with the card at x 200 and the finger at raw x 250, the offset is -50; when
		// the finger moves to 400 the card goes to 350, so it follows without jumping.
		localCard.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						dragOffsetX = v.getX() - event.getRawX();
						dragOffsetY = v.getY() - event.getRawY();
						break;
					case MotionEvent.ACTION_MOVE:
						localCard.animate()
								.x(event.getRawX() + dragOffsetX)
								.y(event.getRawY() + dragOffsetY)
								.setDuration(0)
								.start();
						break;
				}
				// Returning true consumes every event, which keeps ACTION_MOVE events coming after
				// the down.
				return true;
			}
		});


		if (joinReason != 0) {
			Log.e("Orbix:VideoCallActivity", "joinChannel res=" + joinReason);
		}

	}

	/**
	 * Routes audio to the speakerphone or handset and makes the button icon, label and selected
	 * state match; it does nothing before the engine exists.
	 */
	public final void setSpeakerphone(boolean on) {
		if (rtcEngine != null) { 
			rtcEngine.setEnableSpeakerphone(on);

			speakerButton.setSelected(on);

			if (on) {
				speakerButton.setIconResource(R.drawable.icon_speaker_phone);
				speakerLabel.setText("Speaker");
				rtcEngine.setEnableSpeakerphone(true);
			} else {
				speakerButton.setIconResource(R.drawable.icon_handset_speaker);
				speakerLabel.setText("Handset");
				rtcEngine.setEnableSpeakerphone(false);
			}


		}
	}

	/**
	 * Starts or stops local capture and changes the UI to match. When on, it rebuilds the preview,
	 * shows the local card and the switch-camera row, and draws the button white with a black
	 * icon. When off, it hides both and draws it transparent with a white icon.
	 */
	public final void setLocalVideoEnabled(boolean localVideoEnabled){
		if (rtcEngine != null) { 
			// A single state entry, so each ColorStateList below applies one color whenever the
			// button is enabled.
			int[][] states = new int[][] {new int[] { android.R.attr.state_enabled }};

			int[] colorEnabled = new int[] { Color.TRANSPARENT };
			int[] colorDisabled = new int[] { Color.BLACK };
			int[] colorWhite = new int[] { Color.WHITE };

			rtcEngine.enableLocalVideo(localVideoEnabled);

			cameraToggleButton.setSelected(localVideoEnabled); 
			if (localVideoEnabled){
				
				// The preview is rebuilt each time video turns on, so the container holds a fresh
				// render view.
				setupLocalView();
				localCard.setVisibility(View.VISIBLE);
				cameraToggleButton.setBackgroundTintList(new ColorStateList(states, colorWhite));
				cameraToggleButton.setIconTint(new ColorStateList(states, colorDisabled));

				switchButtonLayout.setVisibility(View.VISIBLE);
			} else {
				localCard.setVisibility(View.GONE);

				cameraToggleButton.setBackgroundTintList(new ColorStateList(states, colorEnabled));
				cameraToggleButton.setIconTint(new ColorStateList(states, colorWhite));
			
				switchButtonLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Stops or resumes sending the microphone stream. A muted button is drawn white with a black
	 * icon, an unmuted one transparent with a white icon.
	 */
	public final void setMuted(boolean muted) {
		if (rtcEngine != null) { 
			rtcEngine.muteLocalAudioStream(muted);
			muteButton.setSelected(muted);

			if (muted) {
				muteButton.setBackgroundColor(getColor(R.color.white));
				muteButton.setIconTintResource(R.color.black);			
			} else {
				muteButton.setBackgroundColor(getColor(android.R.color.transparent));
				muteButton.setIconTintResource(R.color.white);
			}
		}
	}

	/**
	 * The back key is ignored, so the call screen stays up; leaving goes through the end-call
	 * button or the remote-offline handler.
	 */
	@Override
	public final void onBackPressed() {
		
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnEndCall) {
			Log.i("Orbix:VideoCallActivity", "onClick btnEndCall");

			if (rtcEngine != null) {
				rtcEngine.leaveChannel();
			}

			chronometer.stop();
			long endTime = SystemClock.elapsedRealtime();
			// Example: a remote user joined at elapsedRealtime 100000 and the button was pressed
			// at 160000, so 60000 ms is saved.
			long duration = callStartTime == 0 ? 0 : endTime - callStartTime;
			CallUtils.updateCallLogDuration(getApplicationContext(), callLogId, duration);
			// Tells onDestroy the duration is already recorded.
			callDurationSaved = true;

			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); 
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			// CLEAR_TASK together with NEW_TASK starts MainActivity in a fresh task, dropping this
			// call screen from the back stack.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(intent);

			finish();


		}
	}

	@Override
	public final void onDestroy() {
		Log.d("Orbix:VideoCallActivity", "onDestroy");
		super.onDestroy();

		// Drops runnables still queued on the handler, so none of them touch views after teardown.
		handler.removeCallbacksAndMessages(null);
		if (rtcEngine != null) {
			rtcEngine.leaveChannel();
			// The engine is destroyed through the static call; the instance field is left as it
			// was.
			RtcEngine.destroy();
		}
		if (instance == this) {
			instance = null;
		}
		if (screenWakeLock != null && screenWakeLock.isHeld()) {
			screenWakeLock.release();
		}

		NotificationHelper.removeCallNotification(this); 

		Log.i("Orbix:VideoCallActivity", "onClick btnEndCall");

		chronometer.stop();
		// Writes the duration only when no earlier end path did, for example when the system
		// destroys the screen mid-call.
		if (!callDurationSaved) {
			long endTime = SystemClock.elapsedRealtime();
			long duration = callStartTime == 0 ? 0 : endTime - callStartTime;
			CallUtils.updateCallLogDuration(getApplicationContext(), callLogId, duration);
		}

		finish();


	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("Orbix:VideoCallActivity", "onKeyDown " + keyCode);

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Receives engine callbacks and turns them into field updates and runnables posted to the
	 * main-looper handler. Several overrides are empty or only log.
	 */
	public class CallEventHandler extends IRtcEngineEventHandler {
		public final VideoCallActivity activity = VideoCallActivity.this;

		@Override
		public void onLeaveChannel(RtcStats stats) {
			super.onLeaveChannel(stats);
			Log.i("Orbix:VideoCallActivity", String.format("local user %d leaveChannel", localUid));
		}

		@Override
		public void onLocalAudioStats(LocalAudioStats stats) {

		}

		@Override
		public void onRtcStats(RtcStats stats) {

		}

		@Override
		public void onLocalVideoStats(LocalVideoStats stats) {

		}

		@Override
		public void onRemoteVideoStats(RemoteVideoStats stats) {

		}

		@Override
		public void onRemoteAudioStats(RemoteAudioStats stats) {

		}
		
		@Override
		public void onError(int err) {
			Log.e("Orbix:VideoCallActivity", String.format("onError code %d message %s", err, RtcEngine.getErrorDescription(err)));
		}

		@Override
		public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
			Log.i("Orbix:VideoCallActivity", String.format("onJoinChannelSuccess channel %s uid %d", channel, uid));

			// Later setupLocalView calls bind the preview to this uid.
			localUid = uid;

			handler.post(new ChannelJoinedTask());
		}

		@Override
		public void onWarning(int warn) {

		}

		@Override
		public void onRemoteAudioStateChanged(final int uid, int state, final int reason, int elapsed) {
			super.onRemoteAudioStateChanged(uid, state, reason, elapsed);
			Log.i("Orbix:VideoCallActivity", "onRemoteAudioStateChanged->" + uid + ", state->" + state + ", reason->" + reason);
		}

		@Override
		public void onRemoteVideoStateChanged(final int uid, int state, final int reason, int elapsed) {
			super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
			Log.i("Orbix:VideoCallActivity", "onRemoteVideoStateChanged->" + uid + ", state->" + state + ", reason->" + reason);
			// Remote mute removes the uid from remoteViews and hides the current remote surface.
			// Unmute queues RtcVideoRunnable. Remote offline records the duration and leaves the
			// channel. Any other reason queues RtcStateRunnable only while no remote surface
			// exists.
			if (reason == Constants.REMOTE_VIDEO_STATE_REASON_REMOTE_MUTED) {
				handler.post(() -> {
					remoteViews.remove(uid);
					if (remoteView != null) {
						remoteVideoContainer.removeView(remoteView);
						remoteView.setVisibility(View.GONE);
					}
				});
			} else if (reason == Constants.REMOTE_VIDEO_STATE_REASON_REMOTE_UNMUTED) {

				handler.post(new RtcVideoRunnable(this, uid, 0));
			} else if (reason == Constants.REMOTE_VIDEO_STATE_REASON_REMOTE_OFFLINE) {
				
				chronometer.stop();
				long endTime = SystemClock.elapsedRealtime();

				// Unlike the end button, this branch does not check for a zero callStartTime.
				long duration = endTime - callStartTime;
				CallUtils.updateCallLogDuration(getApplicationContext(), callLogId, duration);
				callDurationSaved = true;

				rtcEngine.leaveChannel();
				// finish leads to onDestroy, which leaves the channel again and destroys the
				// engine.
				finish();
			} else {
				
				// Skips the rebuild when a remote surface is already shown.
				if (remoteView != null) return;
				handler.post(new RtcStateRunnable(this, uid, 0));
			}
		}

		@Override
		public void onLocalVideoStateChanged(int state, int error) {
			super.onLocalVideoStateChanged(state, error);
			Log.i("Orbix:VideoCallActivity", "onLocalVideoStateChanged state->" + state + ", error->" + error);
			// state 0: local video stopped
			if (state == 0) {
				handler.post(() -> localCard.setVisibility(View.GONE));
			} else {
				handler.post(() -> localCard.setVisibility(View.VISIBLE));
			}
		}

		@Override
		public void onUserJoined(int uid, int elapsed) {
			super.onUserJoined(uid, elapsed);
			 Log.i("Orbix:VideoCallActivity", "onUserJoined->" + uid+" remoteViews="+remoteViews.toString());

			// A uid already in remoteViews does not restart the timer, so a rejoin does not reset
			// the shown duration.
			if (remoteViews.containsKey(uid)) return;
			handler.post(() -> {
				callStartTime = SystemClock.elapsedRealtime();
				// The chronometer counts from this base in the same elapsedRealtime clock, so the
				// shown time and the saved duration agree.
				chronometer.setBase(callStartTime);
				chronometer.start();
			});
		}

		@Override
		public void onUserOffline(int uid, int reason) {
			Log.i("Orbix:VideoCallActivity", String.format("user %d offline! reason:%d", uid, reason));

			handler.post(new Runnable() {
				@Override
				public void run() {
					// A canvas with a null view detaches the renderer for this uid before its
					// container is emptied.
					rtcEngine.setupRemoteVideo(new VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, uid));

					if (remoteViews == null) return;
					if (remoteViews.get(uid) != null) {
						((ViewGroup) remoteViews.get(uid)).removeAllViews();
					}
					// Removing the mapping lets a later onUserJoined from the same uid restart the
					// timer.
					remoteViews.remove(uid);
				}
			});
		}

		@Override
		public void onUserEnableVideo(int uid, boolean enabled) {
			Log.i("Orbix:VideoCallActivity", "onUserEnableVideo uid=" + uid + " myUid=" + localUid + " enabled=" + enabled);
		}
	}

	public SurfaceView localRenderView;
	/**
	 * Builds a new SurfaceView each call and replaces any child of the local container, so the
	 * container never holds more than one preview. The surface is set as a media overlay so it
	 * draws above the remote video. Needs rtcEngine to be non-null.
	 */
	public final void setupLocalView() {

		localRenderView = RtcEngine.CreateRendererView(this);
		localRenderView.setZOrderMediaOverlay(true);

		if (localVideoContainer.getChildCount() > 0) { 
			localVideoContainer.removeAllViews();
		}

		localVideoContainer.addView(localRenderView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

		rtcEngine.setupLocalVideo(new VideoCanvas(localRenderView, VideoCanvas.RENDER_MODE_HIDDEN, localUid));

	}

	public SurfaceView remoteView = null;
	public FrameLayout remoteVideoContainer;

	@Override
	public final void onPause() {
		super.onPause();

		// Releases the in-call lock acquired in onResume, so the pause and resume pair stays
		// balanced.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release(); 
			Log.d("Orbix:VideoCallActivity", "Last call ended: releasing incall (CPU only) wake lock");
		} else {
			Log.d("Orbix:VideoCallActivity", "Last call ended: no incall (CPU only) wake lock were held");
		}
	}

	
	/**
	 * Told by the application when it moves to the background (false) or back: kept in the shared
	 * call state like onStop does.
	 */
	public final void onAppForegroundChanged(boolean foreground) {
		getCallStateHolder().isForeground = foreground;
	}

	@Override
	public final void onStop() {
		super.onStop();

		// Marks the call screen as hidden and in the background in the shared call state from the
		// base class.
		getCallStateHolder().isVisible = false;
		getCallStateHolder().isForeground = false;

	}



	@Override
	public final void onResume() {
		Log.i("Orbix:VideoCallActivity", "onResume");

		super.onResume();

		// Turns local video back on when videoState says it was on.
		if (videoState == 1)
			setLocalVideoEnabled(true);

		try {
			// The lock level is looked up reflectively; any throwable is swallowed and
			// wakeLockType keeps its previous value.
			wakeLockType = PowerManager.class.getClass().getField("PROXIMITY_SCREEN_OFF_WAKE_LOCK").getInt(null);
		} catch (Throwable ignored) {
		}
		PowerManager mPowerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// A new lock is built on every resume, and onPause releases it.
		wakeLock = mPowerManager.newWakeLock(wakeLockType, getLocalClassName());

		if (!wakeLock.isHeld()) { 
			wakeLock.acquire();
		}

		String peer = peerUid;
		ROKApplication app = ROKApplication.instance;
		Uri contactsUri = ContactsTable.contactsUri;
		String senderName = ContactNames.getContactName(app, peer);
		Log.i("Notifications", "showCallNotification from " + peer + " name " + peer);

		StringBuilder tickerBuilder = new StringBuilder();
		tickerBuilder.append("Orbix Talk call in progress with ");
		String title;
		// The title and ticker fall back to the raw peer id when no contact name is found.
		if (senderName == null) {
			tickerBuilder.append(peer);
			title = getString(R.string.notification_chitchat_call, peer);
		} else {
			tickerBuilder.append(senderName);
			title = getString(R.string.notification_chitchat_call, senderName);
		}
		String tickerText = tickerBuilder.toString();
		Log.i("Notifications", "showCallNotification tickerText " + tickerText);

		// Tapping the notification reopens this activity.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, VideoCallActivity.class), PendingIntent.FLAG_MUTABLE);

		NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
		String message = tickerBuilder.toString();
		Log.i("Notifications", "showCallNotification message " + message);
		style.setBigContentTitle(getString(R.string.app_name));
		style.bigText(message);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "DalnoVan");
		builder.setSmallIcon(R.drawable.notification_logo);
		builder.setAutoCancel(true);
		// Ongoing keeps the notification in place while the call runs; the later
		// setAutoCancel(false) is the value that takes effect.
		builder.setOngoing(true);
		builder.setAutoCancel(false);
		builder.setContentTitle(title);
		builder.setContentText(message);
		builder.setShowWhen(true);
		builder.setSubText(getString(R.string.app_name));
		builder.setTicker(tickerText);
		builder.setStyle(style);
		builder.setContentIntent(contentIntent);
		Notification notification = builder.build();
		// ongoing, insistent and not clearable
		notification.flags |= 0x26;
		// The notification is posted under a fixed id, so each resume replaces it instead of
		// adding another.
		NotificationHelper.showNotification(this, 23371302, notification);

	}
}
