/*
 * Runs a group call screen on an Agora RtcEngine: it sets up the engine and the local preview,
 * joins the channel with a token from the intent or one fetched over HTTP, and reacts to engine
 * callbacks by adding or removing video views, timing the call and logging short messages. Video
 * views live in surfaceViews keyed by uid, with key 0 for the local preview, and are shown either
 * as a grid (layoutType 0) or as one large view plus a small-video dock (layoutType 1).
 * updateRemotePriorities and showSmallVideo switch between these layouts and set remote stream
 * priorities as they do. Engine events arrive through onEvent and are replayed on the UI thread.
 * Leaving or cleaning up stops the chronometer and writes the elapsed call time to the call log.
 */
package com.dalnovan.project502.android.agora.openvcall.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.agora.openvcall.ui.layout.GridVideoViewContainer;
import com.dalnovan.project502.android.agora.propeller.ui.RtlLinearLayoutManager;

import model.CallEventHandler;
import model.CallMessage;
import model.CallProfiles;
import model.MessageSender;

import call.BaseCallActivity;
import call.handlers.CallDialogDismissListener;
import call.handlers.InviteMembersTask;
import call.handlers.NewCallResponseHandler;
import call.handlers.RemoveRemoteVideoTask;
import call.handlers.RenderRemoteVideoTask;
import call.handlers.RtcTokenResponseHandler;
import call.handlers.SmallVideoItemListener;
import call.handlers.ToggleSystemUiTask;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoEncoderConfiguration;

import adapter.InviteMemberAdapter;
import adapter.MessageAdapter;
import adapter.SmallVideoAdapter;
import adapter.SmallVideoItemDecoration;
import videoadapter.VideoAdapterBase;

import java.util.ArrayList;
import java.util.HashMap;

import app.messages.ChannelRecord;
import app.call.CallUtils;
import contacts.ContactNames;
import app.notifications.NotificationHelper;
import rtc.session.RtcConfig;
import rtc.session.VideoInfoData;
import rtc.session.UserStatusData;
import videoevents.VideoEventHandler;
import app.chitchat.HttpBase;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NewCallActivity extends BaseCallActivity
        implements CallEventHandler,
        LoaderManager.LoaderCallbacks<Cursor>
{
    /**
     * Log tag used only by the token fetch and by the static call post.
     */
    private static final String TAG = "DalnoVan:NewGroupCall";
    /**
     * Same value that layoutType uses for the grid layout.
     */
    public static final int LAYOUT_DEFAULT = 0;

    public Button cameraButton;
    public View videoIconView;
    public GridVideoViewContainer videoGridView;
    public FrameLayout audioCallScreen;
    /**
     * Key 0 holds the local preview view; remote views are stored under their uid, so the size is
     * one plus the number of remote views shown.
     */
    public final HashMap<Integer, SurfaceView> surfaceViews = new HashMap<>();

    /**
     * 0 means the grid layout and 1 means one large view with the small-video dock;
     * updateRemotePriorities sets 0 and showSmallVideo sets 1.
     */
    public int layoutType = 0;
    public GridVideoViewContainer gridVideoViewContainer;
    public RelativeLayout smallVideoViewDock;

    /**
     * Starts true because initCallViews ends with disableVideo, so the call opens audio-only and
     * the flag matches the engine.
     */
    public volatile boolean videoMuted = true;
    public volatile boolean audioMuted = false;
    public volatile boolean mixingAudio = false;
    /**
     * Stays -1 until event 18 stores a routing value; onSwitchSpeakerClicked and the speaker
     * button treat 3 as speaker-on.
     */
    public volatile int audioRouting = -1;
    public volatile boolean fullScreen = false;
    public boolean isLandscape = false;
    /**
     * Set by onPause only when it actually turned video or audio off, and read and cleared by
     * onResume.
     */
    private boolean pauseMutedVideo = false;
    private boolean pauseMutedAudio = false;

    public MessageAdapter messageAdapter;
    public ArrayList<CallMessage> messageList;
    /**
     * Handler() binds to the looper of the thread that constructs the activity; onItemClick posts
     * its delayed task here.
     */
    public final Handler uiHandler = new Handler();

    public SmallVideoAdapter smallVideoAdapter;
    public String rtcToken = null;
    /**
     * Zero means no remote user has joined yet; onUserJoined sets it once, and leaveCall and
     * cleanupCall then record a zero duration.
     */
    public long callStartTime = 0L;
    public Chronometer chronometer;
    public String callLogId;
    public Handler mainHandler;
    public ProgressDialog progressDialog;


    public ProgressBar membersProgress;
    public RecyclerView membersRecyclerView;
    public LinearLayoutManager membersLayoutManager;
    public InviteMemberAdapter memberAdapter;
    /**
     * Refilled by onLoadFinished on each cursor load; onAddMemberClicked replaces it with a fresh
     * list each time the sheet opens.
     */
    public ArrayList members;
    public BottomSheetDialog membersSheet;
    /**
     * Set to this activity when the member sheet opens.
     */
    public NewCallActivity callActivity;


    @Override
    public final void initCallViews()
    {
        /* register this activity as an engine event handler */
        eventHandler.handlers.put(this, 0);

        /* update the page title */
        final String title = this.channelName;
        // The custom title view comes from the action bar layout set in onCreate, so it is only
        // touched when an action bar exists.
        if (this.getSupportActionBar() != null) {
            ((TextView) findViewById(R.id.ovc_page_title)).setText(title);
        }

        LinearLayout extraOpsBar = (LinearLayout) findViewById(R.id.extra_ops_container);
        ViewGroup.MarginLayoutParams params_1 = (ViewGroup.MarginLayoutParams) extraOpsBar.getLayoutParams();
        int actionBarHeight = getActionBarHeight();
        int statusBarHeight = getStatusBarHeight();
        // The division applies only to the dimension, so for an action bar of 56 px, a status bar
        // of 24 px and a 16 px margin the bar sits 56 + 24 + 8 = 88 px from the top.
        params_1.topMargin = actionBarHeight + statusBarHeight + getResources().
                getDimensionPixelOffset(R.dimen.activity_vertical_margin) / 2;

        // getVideoProfileIndex keeps the index within the dimensions table, resetting out-of-range
        // values to 2.
        VideoEncoderConfiguration.VideoDimensions videoDimensions = CallProfiles.videoDimensions[getVideoProfileIndex()];

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Default 3; a stored index past the end of the frame-rate table is reset to 3 and written
        // back, so later reads agree with what is used.
        int frameRateIndex = pref.getInt("pref_ENC_fps", 3);
        if (frameRateIndex > CallProfiles.frameRates.length - 1) {
            frameRateIndex = 3;
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("pref_ENC_fps", frameRateIndex);
            editor.apply();
        }
        VideoEncoderConfiguration.FRAME_RATE frameRate = CallProfiles.frameRates[frameRateIndex];


        // The engine gets its encoder settings before the preview is started and before any join
        // below.
        configEngine(videoDimensions, frameRate);

        // From here to the end of the method this local name hides the eventHandler field
        // registered above.
        VideoEventHandler.EventHandlerCallback eventHandler = new VideoEventHandler.EventHandlerCallback() {
            @Override
            public void onItemClick(View view, int position) {
                Log.d("Call_page", "onItemClick " + view + " " + position + " " + layoutType);

                // A single tap toggles full screen; the action bar, top and bottom bars and
                // message list follow the new state.
                fullScreen = !fullScreen;

                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                    if (fullScreen) {
                        actionBar.hide();
                    } else {
                        actionBar.show();
                    }
                }

                // The extra options bar is hidden on every tap, whichever way full screen turned;
                // oNmenuClicked is the only place that shows it.
                findViewById(R.id.extra_ops_container).setVisibility(View.INVISIBLE);
                findViewById(R.id.bottom_action_container).setVisibility(fullScreen ? View.INVISIBLE : View.VISIBLE);
                findViewById(R.id.top_container).setVisibility(fullScreen ? View.INVISIBLE : View.VISIBLE);
                // The message list also stays hidden whenever RtcConfig.audioEnabled is false,
                // even when leaving full screen.
                findViewById(R.id.msg_list).setVisibility(fullScreen || !RtcConfig.audioEnabled
                        ? View.INVISIBLE : View.VISIBLE);

                // Runs 200 ms later on uiHandler, after the visibility changes above have been
                // applied.
                uiHandler.postDelayed(new ToggleSystemUiTask(NewCallActivity.this), 200);
            }

            @Override
            public void onItemDoubleClick(View view, int position) {
                Log.d("Call_page", "onItemDoubleClick " + view + " " + position + " " + layoutType);

                // With only the local view present there is nothing to enlarge, so a double tap is
                // ignored.
                if (surfaceViews.size() < 2) {
                    return;
                }

                UserStatusData user = gridVideoViewContainer.getItemInfo(position);
                int id = user.mUid;
                // uid 0 is the local preview's key, so it is mapped to the configured local uid
                // before choosing the large view.
                if (id == 0) {
                    id = config.uid;
                }

                // From the small-video layout a double tap returns to the grid; from the grid it
                // enlarges the tapped user.
                if (layoutType != 0 || surfaceViews.size() == 1) {
                    updateRemotePriorities();
                } else {
                    showSmallVideo(id);
                }
            }

            @Override
            public void onCancel() {

            }
        };

        gridVideoViewContainer = (GridVideoViewContainer) findViewById(R.id.grid_video_view_container);
        gridVideoViewContainer.setItemEventHandler(eventHandler);

        // The local preview is created once, kept below other surfaces and stored under key 0,
        // which getLocalSurfaceView also recognises.
        SurfaceView local = RtcEngine.CreateRendererView(getApplicationContext());
        preview(true, local);
        local.setZOrderOnTop(false);
        local.setZOrderMediaOverlay(false);
        surfaceViews.put(0, local);
        gridVideoViewContainer.configureLayout(this, 0, surfaceViews, isLandscape);

        messageList = new ArrayList<>();

        messageAdapter = new MessageAdapter(this, messageList);
        messageAdapter.setHasStableIds(true);

        // The mask prints the uid as unsigned, e.g. -1 shows as 4294967295.
        CallMessage msg = new CallMessage(new MessageSender(null), "start join " + channelName + " as " + (config.uid & 0xFFFFFFFFL));
        addMessage(msg);

        Log.d("mUid ", String.valueOf(config.uid));
        Log.d("Channel ", String.valueOf(channelName));
        Log.d("mRtcToken ", String.valueOf(rtcToken));

        // A missing, empty or literal "null" token from the intent triggers a fetch instead of a
        // join.
        if (rtcToken != null && !"null".equals(rtcToken) && !rtcToken.isEmpty()) {
            joinChannel(channelName, config.uid, rtcToken);
        } else {
            // The channel name is URL-encoded into the token URL; RtcTokenResponseHandler handles
            // the reply, and the progress dialog built in onCreate is shown meanwhile.
            String rtcTokenUrl = getString(R.string.rtc_get_chitchat_token, Uri.encode(channelName));
            Log.d(TAG, "getRtcToken rtcTokenUrl: " + rtcTokenUrl);
            runOnUiThread(() -> progressDialog.show());
            new RtcTokenResponseHandler(this).httpGet(rtcTokenUrl);
        }

        // Volume keys then adjust the voice-call stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        rtcEngine.disableVideo();
    }

    public void onClickFinish(View view)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to exit?");
        // Not cancelable, so back or an outside tap cannot dismiss it; only Yes, which leaves the
        // call, or No closes it.
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", (dialog, which) -> leaveCall());
        builder.setNegativeButton("No", new CancelClickListener());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The grid and the small-video layout are rebuilt with the new orientation flag, keeping
        // whichever layout was active.
        isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (layoutType == 0) {
            updateRemotePriorities();
        } else {
            SmallVideoAdapter adapter = this.smallVideoAdapter;
            if (adapter != null) {
                // exceptedUid is read from the adapter built by the earlier showSmallVideo call,
                // so the same user stays in the large view.
                showSmallVideo(adapter.exceptedUid);
            }
        }
    }

    public final int getVideoProfileIndex()
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Default 2; values above the last index of the dimensions table, e.g. 7 with five
        // profiles, are reset to 2 and written back.
        int index = pref.getInt("pref_profile_index", 2);
        if (index > CallProfiles.videoDimensions.length - 1) {
            index = 2;
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("pref_profile_index", index);
            editor.apply();
        }
        return index;
    }

    public void onClickHideIME(View view) {
        Log.d("Call_page", "onClickHideIME " + view);
        // Hides the keyboard and the input bar and restores both bars that the input bar replaces.
        closeIME(findViewById(R.id.msg_content));
        findViewById(R.id.msg_input_container).setVisibility(View.GONE);
        findViewById(R.id.bottom_action_container).setVisibility(View.VISIBLE);
        findViewById(R.id.top_container).setVisibility(View.VISIBLE);
    }

    public void onSwitchCameraClicked(View view) {
        rtcEngine.switchCamera();
    }

    public void onSwitchSpeakerClicked(View view) {
        // Asks the engine to turn the speakerphone off when the stored routing is 3, and on for
        // any other value, including the initial -1.
        rtcEngine.setEnableSpeakerphone(audioRouting != 3);
    }
    public void onVideoMuteClicked(View view) {
        // The video screen is shown and the audio screen hidden before the checks below, so this
        // switch happens even when the toggle itself returns early.
        cameraButton.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);
        videoGridView.setVisibility(View.VISIBLE);
        audioCallScreen.setVisibility(View.GONE);

        Log.d("Call_page", "onVoiceChatClicked " + view + " " + surfaceViews.size() +
                " video_status: " + videoMuted + " audio_status: " + audioMuted);

        if (surfaceViews.size() == 0) {
            return;
        }

        View v = getLocalSurfaceView();

        // No toggle without an attached local preview, so videoMuted keeps matching the engine.
        if (v == null || v.getParent() == null) {
            Log.d("Call_page", "onVoiceChatClicked " + view + " " + v);
            return;
        }

        RtcEngine engine = rtcEngine;
        videoMuted = !videoMuted;
        if (videoMuted) {
            engine.disableVideo();
        } else {
            engine.enableVideo();
        }

        // Rebuilds the grid so the layout reflects the new video state, which also leaves the
        // small-video layout.
        updateRemotePriorities();

        MaterialButton button = (MaterialButton) view;
        button.setIcon(videoMuted ? getResources().getDrawable(R.drawable.icon_camera_enabled) : getResources().getDrawable(R.drawable.icon_camera_off));
        button.setBackgroundColor(videoMuted ? getColor(R.color.light_gray_transparent) : getColor(R.color.agora_foreground));

        // Refreshes the local tile with the new mute state (1 muted, 0 not) in whichever layout is
        // active.
        notifyUiChanged(config.uid, videoMuted);
    }

    public void onFilterClicked(View view) {
        // RtcConfig.videoEnabled serves here as the beauty filter flag; the levels are set before
        // the effect is enabled so it starts with them.
        RtcConfig.videoEnabled = !RtcConfig.videoEnabled;

        if (RtcConfig.videoEnabled) {
            RtcConfig.beautyOptions.lighteningLevel = 0.7f;
            RtcConfig.beautyOptions.smoothnessLevel = 0.5f;
            RtcConfig.beautyOptions.rednessLevel = 0.1f;
            enableBeautyEffect();
        } else {
            disableBeautyEffect();
        }

        MaterialButton button = (MaterialButton) view;
        if (RtcConfig.videoEnabled) {
            button.setBackgroundColor(getColor(R.color.white));
            button.setIconTintResource(R.color.black);
        } else {
            button.setBackgroundColor(getColor(android.R.color.transparent));
            button.setIconTintResource(R.color.white);
        }
    }

    public void onVoiceMuteClicked(View view) {
        Log.d("Call_page", "onVoiceMuteClicked " + view + " " + surfaceViews.size()
                + " video_status: " + videoMuted + " audio_status: " + audioMuted);

        // With no views the button does nothing, so the flag and the engine stay unchanged.
        if (surfaceViews.size() == 0) {
            return;
        }

        RtcEngine engine = rtcEngine;
        audioMuted = !audioMuted;
        // Only the local audio stream is muted; remote audio keeps playing.
        engine.muteLocalAudioStream(audioMuted);

        MaterialButton button = (MaterialButton) view;
        button.setIcon(audioMuted ? getResources().getDrawable(R.drawable.icon_mic_off) : getResources().getDrawable(R.drawable.icon_mic_on));
        button.setBackgroundColor(audioMuted ? getColor(R.color.light_gray_transparent) : getColor(R.color.agora_foreground));
    }

    public void onMixingAudioClicked(View view) {
        Log.d("Call_page", "onMixingAudioClicked " + view + " " + surfaceViews.size()
                + " video_status: " + videoMuted + " audio_status: " + audioMuted
                + " mixing_audio: " + mixingAudio);

        if (surfaceViews.size() == 0) {
            return;
        }

        mixingAudio = !mixingAudio;
        RtcEngine engine = rtcEngine;

        if (mixingAudio) {
            // No loopback, no replacement of the microphone, and a cycle count of -1, which in
            // this engine API repeats the file until stopped.
            engine.startAudioMixing("/assets/qt.mp3", false, false, -1);
        } else {
            engine.stopAudioMixing();
        }
        ImageView img = (ImageView) view;
        img.setImageResource(mixingAudio ? R.drawable.audio_mixing : R.drawable.btn_audio_mixing_off);
    }

    public void onHangupClicked(View view) {
        leaveCall();
    }

    @Override
    public final void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed)
    {
        // Logging only; rendering of remote views is started from onUserJoined.
        Log.d("Call_page", "onFirstRemoteVideoDecoded " + (uid & 0xFFFFFFFFL) + " " + width + " " + height + " " + elapsed);
    }

    @Override
    public final void onJoinChannelSuccess(String channel, int uid, int elapsed)
    {
        Log.d("Call_page", "onJoinChannelSuccess " + channel + " " + (uid & 0xFFFFFFFFL) + " " + elapsed);
        // The notification is cleared again by leaveCall and cleanupCall.
        NotificationHelper.showCallNotification(this);
    }

    @Override
    public final void onUserOffline(int uid, int reason)
    {
        Log.d("Call_page", "onUserOffline " + (uid & 0xFFFFFFFFL) + " " + reason);
        // Only the departed user's view is removed; the call ends when no remote user is left.
        runOnUiThread(new RemoveRemoteVideoTask(this, uid));
        // Posted after the removal task, so it sees the map after that task has run; fewer than
        // two entries leaves only the local preview.
        runOnUiThread(() -> {
            if (surfaceViews.size() < 2) {
                finish();
            }
        });
    }

    @Override
    public final void onUserJoined(final int uid) {
        Log.d("Call_page", "onUserJoined " + (uid & 0xFFFFFFFFL));

        runOnUiThread(new RenderRemoteVideoTask(this, uid));
        // Only the first join sets callStartTime, so the chronometer shows time since the first
        // remote user arrived and later joins leave it running.
        mainHandler.post(() -> {
            if (callStartTime != 0L) {
                return;
            }
            callStartTime = SystemClock.elapsedRealtime();
            chronometer.setBase(callStartTime);
            chronometer.start();
        });

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CallMessage msg = new CallMessage(new MessageSender(null), "user " + (uid & 0xFFFFFFFFL) + " joined");
                addMessage(msg);
            }
        });
    }

    @Override
    public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Every contact row is loaded, ordered by account id; id and args are ignored.
        return new CursorLoader(this,
                ContactNames.CONTENT_URI,
                ContactNames.columns,
                null,
                null,
                "contact_account_id ASC");
    }

    @SuppressLint("Range")
    @Override
    public final void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        // The list is cleared and the UI refreshed after every load, including an empty one.
        members.clear();
        if (cursor.getCount() > 0) {

            if (cursor.moveToFirst()) {
                boolean moveToNext = true;
                while (moveToNext) {
                    String id = cursor.getString(cursor.getColumnIndex("_id"));
                    String invite_status = cursor.getString(cursor.getColumnIndex("contact_invite_status"));
                    int blocked_status = cursor.getInt(cursor.getColumnIndex("contact_blocked_status"));
                    String account_id = cursor.getString(cursor.getColumnIndex("contact_account_id"));
                    String display_name = ContactNames.getContactName(ROKApplication.instance, account_id);

                    // callLogId must be at least 36 characters long, or substring throws here.
                    Log.d("Data", "Call id" + callLogId.substring(0, 36) + "Contact id" + account_id);

                    // A contact whose account id equals the first 36 characters of the call log
                    // id, ignoring case, is left out.
                    if(!callLogId.substring(0,36).equalsIgnoreCase(account_id)) {
                        // By precedence a row is kept when it is accepted and not the signed-in
                        // user, or when it is confirmed whatever its account id; blocked_status
                        // and id are read but not used to filter.
                        if ((!account_id.equals(ROKApplication.instance.getUserID()) && invite_status.equals("accepted")) || invite_status.equals("confirmed")) {

                            ChannelRecord record = new ChannelRecord();
                            record.senderName = ROKApplication.instance.getUserName();
                            record.senderUserId = ROKApplication.instance.getUserID();
                            record.senderUserName = ROKApplication.instance.getUserName();
                            record.profileType = 0;
                            record.userName = display_name;
                            record.userId = account_id;
                            record.name = display_name;
                            // The invite status is carried in tokenId for the adapter.
                            record.tokenId = invite_status;

                            members.add(record);
                        }
                    }
                    moveToNext = cursor.moveToNext();
                }
            }
        }
        // Hides the spinner shown by onAddMemberClicked and redraws the member list.
        runOnUiThread(() -> {
            membersProgress.setVisibility(View.GONE);
            memberAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public final void onLoaderReset(Loader<Cursor> loader) {
    }

    public final void leaveCall() {
        NotificationHelper.clearCallNotification(this);
        chronometer.stop();

        // Milliseconds since the first remote join, e.g. joined at 10,000 and leaving at 70,000
        // gives 60,000; zero if nobody joined.
        long elapsedTime = callStartTime == 0L ? 0L : SystemClock.elapsedRealtime() - callStartTime;
        CallUtils.updateCallLogDuration(getApplicationContext(), callLogId, elapsedTime);
        finish();
    }


    public final SurfaceView getLocalSurfaceView() {
        for (HashMap.Entry<Integer, SurfaceView> entry : surfaceViews.entrySet()) {
            // The local view may sit under key 0, as initCallViews stores it, or under the
            // configured uid; the first match found by the iteration is returned.
            if (entry.getKey() == 0 || entry.getKey() == config.uid) {
                return entry.getValue();
            }
        }
        return null;
    }

    public final void notifyUiChanged(int uid, boolean muted) {
        HashMap<Integer, Integer> status = new HashMap<>();
        // Single-entry status map: 1 for muted, 0 for unmuted.
        status.put(uid, muted ? 1 : 0);
        switch (layoutType) {
            case 0:
                gridVideoViewContainer.updateVideoViews(surfaceViews, uid, status, null);
                break;
            case 1:
                UserStatusData user = gridVideoViewContainer.getItemInfo(0);
                // In the small-video layout item 0 is the large view; a change for anyone else
                // goes to the dock adapter, which is given the large view's uid.
                if (user.mUid != uid) {
                    Log.d("Call_page", "SmallVideoViewAdapter call notifyUiChanged " + surfaceViews + " " + (user.mUid & 0xFFFFFFFFL) + " target: " + (uid & 0xFFFFFFFFL) + "==" + uid + " " + status);
                    smallVideoAdapter.notifyUiChanged(surfaceViews, user.mUid, status, null);
                    break;
                } else {
                    gridVideoViewContainer.updateVideoViews(surfaceViews, uid, status, null);
                    break;
                }
        }
    }

    /**
     * Returns to the grid: hides the dock, lays out every view with the local uid, sets layoutType
     * to 0, and sets remote priorities.
     */
    public final void updateRemotePriorities() {
        if (smallVideoViewDock != null) {
            smallVideoViewDock.setVisibility(View.GONE);
        }

        gridVideoViewContainer.configureLayout(this, config.uid, surfaceViews, isLandscape);

        layoutType = 0;

        // Only the first five grid items are considered; with seven views, items 5 and 6 keep
        // their previous priority.
        int size = surfaceViews.size() > 5 ? 5 : surfaceViews.size();
        boolean init = false;
        for (int i = 0; i < size; i++) {
            UserStatusData user = gridVideoViewContainer.getItemInfo(i);
            if (config.uid != user.mUid) {
                // The first remote user among those items gets priority 50, logged as high, and
                // every later one gets 100, logged as normal; e.g. items local, A, B give A 50 and
                // B 100.
                if (!init) {
                    rtcEngine.setRemoteUserPriority(user.mUid, 50);
                    Log.d("Call_page", "setRemoteUserPriority USER_PRIORITY_HIGH " + surfaceViews.size() + " " + (user.mUid & 0xFFFFFFFFL));
                    init = true;
                } else {
                    rtcEngine.setRemoteUserPriority(user.mUid, 100);
                    Log.d("Call_page", "setRemoteUserPriority USER_PRIORITY_NORANL " + surfaceViews.size() + " " + (user.mUid & 0xFFFFFFFFL));
                }
            }
        }
    }

    public final void showSmallVideo(int uid) {
        // The large view is laid out from a one-entry map holding only the chosen user.
        HashMap<Integer, SurfaceView> smallView = new HashMap<>(1);
        smallView.put(uid, surfaceViews.get(uid));

        // All surfaces are raised so the dock's small views draw above the large one, which is
        // then lowered back below.
        for (SurfaceView v : surfaceViews.values()) {
            v.setZOrderOnTop(true);
            v.setZOrderMediaOverlay(true);
        }

        surfaceViews.get(uid).setZOrderOnTop(false);
        surfaceViews.get(uid).setZOrderMediaOverlay(false);
        gridVideoViewContainer.configureLayout(this, uid, smallView, isLandscape);

        // The dock stub is inflated once and the layout reused afterwards, since the stub cannot
        // be inflated a second time.
        if (smallVideoViewDock == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.small_video_view_dock);
            smallVideoViewDock = (RelativeLayout) viewStub.inflate();
        }

        boolean twoPeople = surfaceViews.size() == 2;
        RecyclerView smallView1 = (RecyclerView) findViewById(R.id.small_video_view_container);

        /* Init Small View */
        smallView1.setLayoutManager(new LinearLayoutManager(this));
        smallView1.getLayoutManager().setAutoMeasureEnabled(true);
        smallView1.setNestedScrollingEnabled(false);
        smallView1.setHasFixedSize(false);

        /* init video small adapter */
        boolean firstLoading = false;
        if (smallVideoAdapter == null) {
            firstLoading = true;

            /* build adapter */
            smallVideoAdapter = new SmallVideoAdapter(this, config.uid, uid, surfaceViews);
            smallVideoAdapter.setHasStableIds(true);
        }
        Log.d("Call_page", "bindToSmallVideoView " + twoPeople + " " + (uid & 0xFFFFFFFFL));
        // Two views use RtlLinearLayoutManager; more use a horizontal row.
        smallView1.setLayoutManager(twoPeople
                ? new RtlLinearLayoutManager(getApplicationContext())
                : new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Decoration and touch listener are added only with a new adapter, so repeated calls do
        // not stack them.
        if (firstLoading) {
            smallView1.addItemDecoration(new SmallVideoItemDecoration());
        }



        smallView1.setAdapter(smallVideoAdapter);

        /* add item click listener */
        if (firstLoading) {
            smallView1.addOnItemTouchListener(
                    new VideoEventHandler(getBaseContext(),
                            new SmallVideoItemListener(NewCallActivity.this)));
        }

        smallView1.setDrawingCacheEnabled(true);
        smallView1.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);


        // A reused adapter gets the current local uid and is refreshed with the new large-view
        // uid.
        if (!firstLoading) {
            smallVideoAdapter.localUid = config.uid;
            smallVideoAdapter.notifyUiChanged(surfaceViews, uid, null, null);
        }

        // The chosen large user gets priority 50 and other remote keys get 100; an entry whose key
        // equals the configured local uid is skipped.
        for (Integer key : surfaceViews.keySet()) {
            if (config.uid != key) {
                if (key == uid) {
                    rtcEngine.setRemoteUserPriority(key, 50);
                    Log.d("Call", "setRemoteUserPriority USER_PRIORITY_HIGH " + surfaceViews.size() + " " + (key & 0xFFFFFFFFL));
                } else {
                    rtcEngine.setRemoteUserPriority(key, 100);
                    Log.d("Call_page", "setRemoteUserPriority USER_PRIORITY_NORANL " + surfaceViews.size() + " " + (key & 0xFFFFFFFFL));
                }
            }
        }

        smallView1.setVisibility(View.VISIBLE);
        smallVideoViewDock.setVisibility(View.VISIBLE);

        // Every count selects layout 1 while the dock is shown. For example, 2, 4 and 7 all
        // give 1.
        if (surfaceViews.size() > 2) {
            if (surfaceViews.size() > 2 && surfaceViews.size() < 7) {
                layoutType = 1;
            } else {
                layoutType = 1;
            }
        } else {
            layoutType = 1;
        }

        Log.d("Call_page", "requestRemoteStreamType " + surfaceViews.size());
    }

    /**
     * Sends {"callee_user_id": calleeUserId} as JSON to the call-post URL; the activity only
     * supplies that URL string, and the reply is logged.
     */
    public static void sendCallPost(Activity activity, String calleeUserId) {
        ROKApplication.instance.getUserID();
        JSONObject body = new JSONObject();
        try {
            body.put("callee_user_id", calleeUserId);
        } catch (JSONException e) {
            Log.e(TAG, "JSONException creating body for logout");
        }
        String url = activity.getString(R.string.url_call_post);
        Log.d(TAG, "call post url: " + url);
        Log.d(TAG, "call post data: " + body.toString());
        new HttpBase() {
            @Override
            public final void onResult(Object result) throws JSONException {
                // The base class handles the Response before its code and JSON body are read from
                // response.
                super.onResult((Response) result);
                Log.d(TAG, "call post response code: " + response.responseCode);
                if (response.jsonObject != null) {
                    // Pretty-printed with an indent of two spaces.
                    Log.d(TAG, "call post response code: " + response.jsonObject.toString(2));
                }
            }
        }.postJson(url, body);
    }

    @Override
    public final void cleanupCall() {
        // Leaves the channel and stops the preview, then finishes and releases what initCallViews
        // and onUserJoined set up.
        leaveChannel((String) config.channel);
        preview(false, null);
        NotificationHelper.clearCallNotification(this);
        finish();
        // Undoes the registration made at the start of initCallViews.
        eventHandler.handlers.remove(this);
        surfaceViews.clear();
        chronometer.stop();

        // Same duration rule as leaveCall: zero if no remote user joined.
        long elapsedTime = callStartTime == 0L ? 0L : SystemClock.elapsedRealtime() - callStartTime;
        CallUtils.updateCallLogDuration(getApplicationContext(), callLogId, elapsedTime);
    }


    public void onAddMemberClicked(View view) {
        Toast.makeText(this, "User clicked",Toast.LENGTH_SHORT).show();

        // A new sheet, list and adapter are built each time, so data from a previous opening is
        // not reused.
        membersSheet = new BottomSheetDialog(this);
        final View view1 = getLayoutInflater().inflate(R.layout.add_members, null);

        membersSheet.setContentView(view1);
        membersProgress = (ProgressBar) membersSheet.findViewById(R.id.mLin_progress);
        membersRecyclerView = (RecyclerView) membersSheet.findViewById(R.id.membersRecyclerView);
        membersLayoutManager = new LinearLayoutManager(this);
        membersRecyclerView.setHasFixedSize(false);
        members = new ArrayList();
        memberAdapter = new InviteMemberAdapter(members, this);
        membersRecyclerView.setLayoutManager(membersLayoutManager);
        membersRecyclerView.setAdapter(memberAdapter);

        MaterialButton close = (MaterialButton) membersSheet.findViewById(R.id.close);
        close.setOnClickListener(new CallDialogDismissListener(this));

        callActivity = this;

        // The spinner stays visible until onLoadFinished hides it after the contact load.
        membersProgress.setVisibility(View.VISIBLE);

        new NewCallResponseHandler(this).fetchAccountDetails(this);

        // The computed 200 dp pixel value is not stored or used.
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
        membersSheet.show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @SuppressLint("MissingInflatedId")
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_call);
        cameraButton = (Button) findViewById(R.id.camera_icon);
        videoIconView = findViewById(R.id.view_id_video_icon);
        videoGridView = (GridVideoViewContainer) findViewById(R.id.grid_video_view_container);
        audioCallScreen = (FrameLayout) findViewById(R.id.audio_call_screen);

        // initCallViews shows this dialog while it fetches a missing token.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Connecting...");

        final ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.call_action_bar);
        }

        /* read the call parameters from the intent */
        Intent intent = this.getIntent();
        // The channel name also serves as pendingCallId.
        channelName = intent.getStringExtra("key-calling-channel");
        pendingCallId = channelName;
        /* init call log id */
        callLogId = intent.getStringExtra("key-call-log-id");
        // Fixed call mode for this activity.
        callMode = 512;
        /* init rtc token */
        rtcToken = intent.getStringExtra("key-rtc-token");


        /* call chronometer */
        chronometer = (Chronometer) findViewById(R.id.simpleChronometer);
        /* init more ops */
        findViewById(R.id.extra_ops_container).setVisibility(View.INVISIBLE);
        /* init handler */
        mainHandler = new Handler(Looper.getMainLooper());

        // Runs InviteMembersTask with the call log id and channel off the main thread via
        // AsyncTask.execute.
        AsyncTask.execute(new InviteMembersTask(this, callLogId, channelName));
    }

    public final void addMessage(CallMessage msg)
    {
        // As long as messages arrive only through this method the list reaches at most 17, so one
        // pass removes index 0, the oldest, and keeps 16.
        messageList.add(msg);
        if (messageList.size() > 16) {
            int remove_count = messageList.size() - 16;
            for (int i = 0; i < remove_count; i++) {
                messageList.remove(i);
            }
        }
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_call, menu);
        return true;
    }

    public void oNmenuClicked(View view) {
        // Reveals the extra options bar that onCreate and every single tap on a video hide.
        findViewById(R.id.extra_ops_container).setVisibility(View.VISIBLE);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_options) {
            // the options item only takes the activity's lock and does nothing else
            synchronized (this) {
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onEvent(final int evt, final Object... data)
    {
        // Each event is replayed on the UI thread, and events that arrive while the activity is
        // finishing are dropped.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }

                switch (evt) {
                    case 3:
                    {
                        // Event 3 is a message from a uid; the payload bytes are decoded with the
                        // platform default charset.
                        CallMessage msg = new CallMessage(new MessageSender(String.valueOf((int) data[0])), new String((byte[]) data[1]));
                        addMessage(msg);
                        break;
                    }
                    case 6:
                        int uid = (int) data[0];
                        boolean muted = (boolean) data[1];
                        notifyUiChanged(uid, muted);
                        break;
                    case 7:
                        int uid2 = (int) data[0];
                        boolean speaking = (boolean) data[1];
                        // Event 7 marks a speaker with status 2, or 0 when silent, and is shown in
                        // the grid layout only.
                        if (layoutType == 0) {
                            HashMap<Integer, Integer> speakers = new HashMap<>();
                            speakers.put(uid2, speaking ? 2 : 0);
                            gridVideoViewContainer.updateVideoViews(surfaceViews, config.uid, speakers, null);
                        }
                        break;
                    case 8:
                        IRtcEngineEventHandler.AudioVolumeInfo[] infos = (IRtcEngineEventHandler.AudioVolumeInfo[]) data[0];
                        // An array holding only uid 0 is ignored; otherwise uid-0 entries are
                        // skipped, e.g. [(0,120),(42,80)] becomes {42: 80}, again only in the grid
                        // layout.
                        if (!(infos.length == 1 && infos[0].uid == 0)) {
                            if (layoutType == 0) {
                                HashMap<Integer, Integer> volume = new HashMap<>();
                                for (IRtcEngineEventHandler.AudioVolumeInfo info : infos) {
                                    int uid3 = info.uid;
                                    int volum = info.volume;
                                    if (uid3 == 0) {
                                        continue;
                                    }
                                    volume.put(uid3, volum);
                                }
                                gridVideoViewContainer.updateVideoViews(surfaceViews, config.uid, null, volume);
                            }
                        }
                        break;
                    case 9:
                        // Event 9 logs a numeric code and text into the message list.
                        CallMessage msg2 = new CallMessage(new MessageSender(null), (int) data[0] + " " + (String) data[1]);
                        addMessage(msg2);
                        break;
                    case 10:
                        IRtcEngineEventHandler.RemoteVideoStats stats = (IRtcEngineEventHandler.RemoteVideoStats) data[0];
                        if (RtcConfig.sdkLoaded) {
                            if (layoutType == 0) {
                                // Event 10 shows the remote stats on that user's tile, then builds
                                // the local tile's info from the selected profile.
                                VideoInfoData info = new VideoInfoData(stats.width, stats.height,
                                        stats.delay, stats.rendererOutputFrameRate, stats.receivedBitrate);
                                gridVideoViewContainer.setItemCallback(stats.uid, info);

                                /* show the local stream's configured profile as well */
                                int localUid = config.uid;
                                int profileIndex = getVideoProfileIndex();
                                String resolution = getResources().getStringArray(R.array.string_array_resolutions)[profileIndex];
                                String fps = getResources().getStringArray(R.array.string_array_frame_rate)[profileIndex];
                                String[] rwh = resolution.split("x");
                                int width = Integer.valueOf(rwh[0]);
                                int height = Integer.valueOf(rwh[1]);
                                // The larger side is used as width, so "640x360" and "360x640"
                                // both give 640 by 360.
                                VideoInfoData localInfo = new VideoInfoData(width > height ? width : height,
                                        width > height ? height : width, 0, Integer.valueOf(fps), Integer.valueOf(0));
                                gridVideoViewContainer.setItemCallback(localUid, localInfo);
                            }
                        } else {
                            // When the SDK is not loaded the grid's current video info is cleared,
                            // unless no adapter exists yet.
                            VideoAdapterBase holder = gridVideoViewContainer.adapter;
                            if (holder == null) break;
                                holder.videoInfo = null;
                        }
                        break;
                    case 13:
                        int error = (int) data[0];
                        // Only error code 3 is reported; it is added to the message list and also
                        // shown through showErrorMessage.
                        if (error == 3) {
                            String msgs = getString(R.string.msg_connection_error);
                            addMessage(new CallMessage(new MessageSender(null), msgs));
                            showErrorMessage(msgs);
                        }
                        break;
                    case 18:
                        int plugged = (int) data[0];
                        Log.d("Call_page", "notifyHeadsetPlugged " + plugged + " " + videoMuted);
                        // Event 18 stores the routing and restyles the speaker button, highlighted
                        // with the speaker-on icon when the value is 3.
                        audioRouting = plugged;
                        MaterialButton button = (MaterialButton) findViewById(R.id.switch_speaker_id);
                        button.setBackgroundColor(audioRouting == 3 ? getColor(R.color.agora_foreground) : getColor(R.color.light_gray_transparent));
                        button.setIconTintResource(R.color.white);
                        button.setIcon(audioRouting == 3 ? getResources().getDrawable(R.drawable.icon_speaker_on) : getResources().getDrawable(R.drawable.icon_speaker_phone));
                        break;
                }

            }
        });
    }

    /**
     * Pause turns off only the video and audio that are on and remembers it, and resume turns
     * those back on, so video and audio return to their pre-pause state.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (!videoMuted) {
            toggleVideoInternal();
            // If the toggle returned early, videoMuted stays false, nothing is recorded and resume
            // leaves video alone.
            pauseMutedVideo = videoMuted;
        }
        if (!audioMuted) {
            toggleAudioMute();
            // Recorded only when the toggle took effect; it returns early when there are no views.
            pauseMutedAudio = audioMuted;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (pauseMutedVideo) {
            pauseMutedVideo = false;
            toggleVideoInternal();
        }
        if (pauseMutedAudio) {
            pauseMutedAudio = false;
            toggleAudioMute();
        }
    }

    /**
     * Flips the local video state instead of setting it. onResume calls it only after onPause
     * turned video off, so a pause followed by a resume restores the earlier state, and an
     * unpaired call leaves it inverted. Nothing flips when there are no views or the local view is
     * detached.
     */
    public final void toggleVideoInternal() {
        if (surfaceViews.size() == 0) {
            return;
        }

        View v = getLocalSurfaceView();

        if (v == null || v.getParent() == null) {
            return;
        }

        RtcEngine engine = rtcEngine;
        videoMuted = !videoMuted;
        if (videoMuted) {
            engine.disableVideo();
        } else {
            engine.enableVideo();
        }

        // Unlike onVideoMuteClicked, this neither rebuilds the grid nor restyles the camera
        // button.
        notifyUiChanged(config.uid, videoMuted);
    }

    public final void toggleAudioMute() {
        // Same guard as onVoiceMuteClicked; the mic button is not restyled here.
        if (surfaceViews.size() == 0) {
            return;
        }

        RtcEngine engine = rtcEngine;
        audioMuted = !audioMuted;
        engine.muteLocalAudioStream(audioMuted);
    }


}
