/*
 * Group call screen. onCreate reads the channel, group id and optional RTC token from the intent
 * and invites the group's members on a background task; initCallViews, posted by the base class,
 * registers this screen with the engine, puts the local preview under key 0 in remoteViews and
 * joins, either with the token that was passed or through GroupRtcTokenResponseHandler. Engine
 * callbacks arrive off the UI thread and are moved onto it: the chronometer starts on join, and
 * remote joins and leaves go to RemoteVideoRenderer and RemoteUserRemover. remoteViews feeds both
 * layouts, the grid and a focused view with a dock, which a double tap switches between. The
 * add-member sheet's list is filled from a contacts cursor, and cleanupCall leaves the channel and
 * records the call's length.
 */
package com.dalnovan.project502.android.agora.openvcall.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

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

import java.util.ArrayList;
import java.util.HashMap;

import adapter.InviteMemberAdapter;
import adapter.MessageAdapter;
import adapter.SmallVideoAdapter;
import adapter.SmallVideoItemDecoration;
import app.call.CallUtils;
import app.messages.ChannelRecord;
import app.notifications.NotificationHelper;
import call.BaseCallActivity;
import call.handlers.GroupCallDismissListener;
import call.handlers.GroupCallResponseHandler;
import call.handlers.GroupRtcTokenResponseHandler;
import call.handlers.InviteGroupMembersTask;
import call.handlers.RemoteUserRemover;
import call.handlers.RemoteVideoRenderer;
import call.handlers.SmallViewClickListener;
import call.handlers.ToggleGroupSystemUiTask;
import contacts.ContactNames;
import io.agora.rtc.RtcEngine;
import model.CallEventHandler;
import model.CallMessage;
import model.CallProfiles;
import model.MessageSender;
import rtc.session.RtcConfig;
import rtc.session.UserStatusData;
import videoevents.VideoEventHandler;

/**
 * Group call screen, the group twin of NewCallActivity: it joins the group's channel, invites every
 * stored member of the group and shows each member who joins in the grid. A member who leaves is
 * removed; the call goes on until hang-up.
 */
public class NewCallActivity_Group_Call extends BaseCallActivity
        implements CallEventHandler, LoaderManager.LoaderCallbacks<Cursor> {
    private static final String TAG = "DalnoVan:NewGroupCall";
    /**
     * The other layout is stored as 1 by switchToSmallLayout; double taps check against this
     * value.
     */
    public static final int LAYOUT_DEFAULT = 0;

    /**
     * Keyed by uid, with the local preview under 0; both layouts and the double-tap check read it,
     * and the engine callbacks here reach it only through runOnUiThread.
     */
    public final HashMap<Integer, SurfaceView> remoteViews = new HashMap<>();
    public int layoutType = LAYOUT_DEFAULT;
    public GridVideoViewContainer gridVideoViewContainer;
    public RelativeLayout smallVideoViewDock;
    public SmallVideoAdapter smallVideoAdapter;
    /** The user shown large in the small layout; null in the default layout. */
    public UserStatusData focusedUser;

    /**
     * Starts true because initCallViews disables video: the call begins audio-only and the camera
     * button turns video on.
     */
    public volatile boolean videoMuted = true;
    public volatile boolean audioMuted = false;
    public volatile boolean mixingAudio = false;
    /**
     * -1 until the first route event arrives; it is not 3, so a speaker tap before then asks for
     * the speakerphone on.
     */
    public volatile int audioRouting = -1;
    public volatile boolean uiHidden = false;

    /**
     * Capped at 16 entries by notifyMessageChanged.
     */
    public ArrayList<CallMessage> messageList;
    public MessageAdapter messageAdapter;
    public ProgressDialog progressDialog;
    public Chronometer chronometer;
    /**
     * 0 means the channel was never joined; cleanupCall then records a duration of 0.
     */
    public long callStartTime = 0L;

    public ProgressBar membersProgress;
    public InviteMemberAdapter memberAdapter;
    public ArrayList<ChannelRecord> members;
    public BottomSheetDialog memberDialog;
    public LoaderManager.LoaderCallbacks<Cursor> activityRef;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // super.onCreate creates the engine and posts initCallViews, which runs only after this
        // method returns, so the layout and the fields set below are ready by then.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_call);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Connecting...");

        channelName = getIntent().getStringExtra("key-calling-channel");
        // joinChannel is given pendingCallId, which is the channel name itself.
        pendingCallId = channelName;
        // The group id: its stored members are the ones invited.
        callLogId = getIntent().getStringExtra("key-call-log-id");
        rtcToken = getIntent().getStringExtra("key-rtc-token");
        callMode = 512;

        chronometer = (Chronometer) findViewById(R.id.simpleChronometer);
        // Hidden until oNmenuClicked shows it.
        findViewById(R.id.extra_ops_container).setVisibility(View.INVISIBLE);

        // The invitations go out on AsyncTask's executor off the UI thread, so they may be sent
        // before or while the channel is being joined.
        AsyncTask.execute(new InviteGroupMembersTask(this, callLogId, channelName));
    }

    /**
     * Registers with the engine, shows the local view and joins the channel, fetching a token first
     * when none was passed.
     */
    @Override
    public final void initCallViews() {
        // The value is ignored; from here on the engine's callbacks reach this screen, until
        // cleanupCall removes it.
        eventHandler.handlers.put(this, 0);
        configEngine(CallProfiles.videoDimensions[2], CallProfiles.frameRates[2]);

        gridVideoViewContainer = (GridVideoViewContainer) findViewById(R.id.grid_video_view_container);
        gridVideoViewContainer.setItemEventHandler(new VideoEventHandler.EventHandlerCallback() {
            @Override
            public void onItemClick(View view, int position) {
                // A single tap toggles the screen's controls; the message list stays hidden
                // whenever RtcConfig.audioEnabled is false, and the system bars follow 200 ms
                // later.
                uiHidden = !uiHidden;
                findViewById(R.id.bottom_action_container).setVisibility(uiHidden ? View.INVISIBLE : View.VISIBLE);
                findViewById(R.id.top_container).setVisibility(uiHidden ? View.INVISIBLE : View.VISIBLE);
                findViewById(R.id.msg_list).setVisibility(uiHidden || !RtcConfig.audioEnabled ? View.INVISIBLE : View.VISIBLE);
                mainHandler.postDelayed(new ToggleGroupSystemUiTask(NewCallActivity_Group_Call.this), 200);
            }

            @Override
            public void onItemDoubleClick(View view, int position) {
                // The small layout needs at least two participants.
                if (remoteViews.size() < 2) {
                    return;
                }
                // remoteViews counts the local view under 0, so one remote user (size 2) is
                // enough. In the small layout a double tap on any tile goes back to the grid.
                int uid = gridVideoViewContainer.getItemInfo(position).mUid;
                if (layoutType == LAYOUT_DEFAULT) {
                    switchToSmallLayout(uid);
                } else {
                    switchToDefaultLayout();
                }
            }

            @Override
            public void onCancel() {
            }
        });

        // The preview needs a renderer view made by the engine; preview(true) binds it as the
        // local canvas.
        SurfaceView local = RtcEngine.CreateRendererView(getApplicationContext());
        preview(true, local);
        // The local view is kept under key 0, like NewCallActivity.
        remoteViews.put(0, local);
        gridVideoViewContainer.configureLayout(this, 0, remoteViews, false);

        messageList = new ArrayList<>();
        messageAdapter = new MessageAdapter(this, messageList);
        notifyMessageChanged(new CallMessage(new MessageSender(null), "start join " + channelName));

        // The token counts as missing when it is null, empty or the text "null"; for example, an
        // extra of "null" leads to a fetch, and in that case the join is not made here.
        if (rtcToken != null && !"null".equals(rtcToken) && !rtcToken.isEmpty()) {
            joinChannel(pendingCallId, config.uid, rtcToken);
        } else {
            // The channel name is URL-encoded into the token URL, e.g. "team a" becomes
            // "team%20a".
            String rtcTokenUrl = getString(R.string.rtc_get_chitchat_token, Uri.encode(channelName));
            progressDialog.show();
            new GroupRtcTokenResponseHandler(this).httpGet(rtcTokenUrl);
        }
        // The volume keys then adjust the voice-call stream instead of media.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        rtcEngine.disableVideo();
    }

    /** Leaves the channel and records the call's duration. */
    @Override
    public final void cleanupCall() {
        // config.channel is null if no join was requested.
        leaveChannel((String) config.channel);
        preview(false, null);
        NotificationHelper.clearCallNotification(this);
        // Removed so no further engine callbacks reach the destroyed screen.
        eventHandler.handlers.remove(this);
        remoteViews.clear();
        chronometer.stop();
        // Milliseconds on the same clock as the chronometer, e.g. a join at 100000 and a teardown
        // at 190000 record 90000.
        CallUtils.updateCallLogDuration(getApplicationContext(), callLogId, callStartTime == 0L ? 0L : SystemClock.elapsedRealtime() - callStartTime);
    }

    /** Every view in the grid, the first remote one at high priority. */
    public final void switchToDefaultLayout() {
        if (smallVideoViewDock != null) {
            smallVideoViewDock.setVisibility(View.GONE);
        }
        gridVideoViewContainer.configureLayout(this, config.uid, remoteViews, false);
        layoutType = LAYOUT_DEFAULT;
        focusedUser = null;
        boolean first = true;
        // Key 0 and the user's own uid are skipped. The first remaining uid in HashMap iteration
        // order, not join order, gets 50 and the rest 100, so with keys {0, 11, 22} only one of 11
        // and 22 gets 50.
        for (Integer uid : remoteViews.keySet()) {
            if (uid != 0 && uid != config.uid) {
                rtcEngine.setRemoteUserPriority(uid, first ? 50 : 100);
                first = false;
            }
        }
    }

    /** uid large in the grid, the others in the small-video dock. */
    public final void switchToSmallLayout(int uid) {
        // Only the focused view goes into the grid, so it fills the grid alone; item 0 is then
        // that user.
        HashMap<Integer, SurfaceView> big = new HashMap<>(1);
        big.put(uid, remoteViews.get(uid));
        gridVideoViewContainer.configureLayout(this, uid, big, false);
        focusedUser = gridVideoViewContainer.getItemInfo(0);

        if (smallVideoViewDock == null) {
            // Inflating replaces the stub, so a later lookup by the stub's id would find nothing;
            // the dock is kept in a field after the first inflate.
            smallVideoViewDock = (RelativeLayout) ((ViewStub) findViewById(R.id.small_video_view_dock)).inflate();
        }
        RecyclerView small = (RecyclerView) findViewById(R.id.small_video_view_container);
        // The dock's adapter is built once; later switches only refresh it with the new focused
        // uid.
        if (smallVideoAdapter == null) {
            smallVideoAdapter = new SmallVideoAdapter(this, config.uid, uid, remoteViews);
            smallVideoAdapter.setHasStableIds(true);
            small.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            small.addItemDecoration(new SmallVideoItemDecoration());
            small.setAdapter(smallVideoAdapter);
            small.addOnItemTouchListener(new VideoEventHandler(getBaseContext(), new SmallViewClickListener(this)));
        } else {
            smallVideoAdapter.notifyUiChanged(remoteViews, uid, null, null);
        }
        for (Integer key : remoteViews.keySet()) {
            if (key != 0 && key != config.uid) {
                // The focused remote user gets 50 and every other remote user 100.
                rtcEngine.setRemoteUserPriority(key, key == uid ? 50 : 100);
            }
        }
        smallVideoViewDock.setVisibility(View.VISIBLE);
        // Marks the small layout so the next double tap returns to the grid.
        layoutType = 1;
    }

    public final void notifyMessageChanged(CallMessage message) {
        messageList.add(message);
        // Keeps the 16 newest: adding the 17th drops the oldest. Called on the UI thread here, as
        // notifyDataSetChanged requires.
        if (messageList.size() > 16) {
            messageList.remove(0);
        }
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        // The mask prints the uid as unsigned 32-bit, so -1 shows as 4294967295.
        Log.d(TAG, "onJoinChannelSuccess " + channel + " " + (uid & 0xFFFFFFFFL));
        NotificationHelper.showCallNotification(this);
        // Set on the UI thread from elapsedRealtime, the clock Chronometer counts from;
        // cleanupCall later subtracts the same value.
        mainHandler.post(() -> {
            callStartTime = SystemClock.elapsedRealtime();
            chronometer.setBase(callStartTime);
            chronometer.start();
        });
    }

    @Override
    public final void onUserJoined(int uid) {
        // Moves the engine's callback onto the UI thread before any view work.
        runOnUiThread(new RemoteVideoRenderer(this, uid));
    }

    @Override
    public final void onUserOffline(int uid, int reason) {
        runOnUiThread(new RemoteUserRemover(this, uid));
    }

    @Override
    public final void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        Log.d(TAG, "onFirstRemoteVideoDecoded " + (uid & 0xFFFFFFFFL));
    }

    @Override
    public final void onEvent(int evt, Object... data) {
        // Only audio-route changes (18) are handled; every other event code is ignored here.
        if (evt == 18) {
            runOnUiThread(() -> {
                audioRouting = (int) data[0];
                MaterialButton button = (MaterialButton) findViewById(R.id.switch_speaker_id);
                button.setIcon(getResources().getDrawable(audioRouting == 3 ? R.drawable.icon_speaker_on : R.drawable.icon_speaker_phone));
            });
        }
    }

    public void onVoiceMuteClicked(View view) {
        audioMuted = !audioMuted;
        rtcEngine.muteLocalAudioStream(audioMuted);
        ((MaterialButton) view).setIcon(getResources().getDrawable(audioMuted ? R.drawable.icon_mic_off : R.drawable.icon_mic_on));
    }

    public void onSwitchSpeakerClicked(View view) {
        // Asks to turn the speakerphone off when the route is 3 and on otherwise; the icon changes
        // only when the engine reports the new route as event 18.
        rtcEngine.setEnableSpeakerphone(audioRouting != 3);
    }

    public void onVideoMuteClicked(View view) {
        // The first camera tap also hides the audio-only screen and shows the grid, and neither is
        // undone when video is turned off again.
        gridVideoViewContainer.setVisibility(View.VISIBLE);
        findViewById(R.id.audio_call_screen).setVisibility(View.GONE);
        videoMuted = !videoMuted;
        if (videoMuted) {
            rtcEngine.disableVideo();
        } else {
            rtcEngine.enableVideo();
        }
        ((MaterialButton) view).setIcon(getResources().getDrawable(videoMuted ? R.drawable.icon_camera_enabled : R.drawable.icon_camera_off));
    }

    public void onSwitchCameraClicked(View view) {
        rtcEngine.switchCamera();
    }

    public void onFilterClicked(View view) {
        // RtcConfig.videoEnabled is a shared static and here only switches the beauty effect.
        RtcConfig.videoEnabled = !RtcConfig.videoEnabled;
        if (RtcConfig.videoEnabled) {
            enableBeautyEffect();
        } else {
            disableBeautyEffect();
        }
    }

    public void onMixingAudioClicked(View view) {
        mixingAudio = !mixingAudio;
        if (mixingAudio) {
            // Mixing plays the bundled asset path; the image switches with the flag.
            rtcEngine.startAudioMixing("/assets/qt.mp3", false, false, -1);
        } else {
            rtcEngine.stopAudioMixing();
        }
        ((ImageView) view).setImageResource(mixingAudio ? R.drawable.audio_mixing : R.drawable.btn_audio_mixing_off);
    }

    public void oNmenuClicked(View view) {
        findViewById(R.id.extra_ops_container).setVisibility(View.VISIBLE);
    }

    public void onClickHideIME(View view) {
        closeIME(findViewById(R.id.msg_content));
        findViewById(R.id.msg_input_container).setVisibility(View.GONE);
    }

    public void onHangupClicked(View view) {
        // finish leads to onDestroy, which runs cleanupCall.
        finish();
    }

    public void onClickFinish(View view) {
        // The dialog cannot be dismissed without choosing; Yes finishes the screen the same way
        // hang-up does.
        new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", (dialog, which) -> finish())
                .setNegativeButton("No", new CancelClickListener())
                .show();
    }

    /** The contacts sheet: a tapped contact is invited into the group's channel. */
    public void onAddMemberClicked(View view) {
        // Each tap builds a new sheet and a new, empty members list for onLoadFinished to fill.
        memberDialog = new BottomSheetDialog(this);
        memberDialog.setContentView(getLayoutInflater().inflate(R.layout.add_members, null));
        membersProgress = (ProgressBar) memberDialog.findViewById(R.id.mLin_progress);
        RecyclerView recyclerView = (RecyclerView) memberDialog.findViewById(R.id.membersRecyclerView);
        members = new ArrayList<>();
        memberAdapter = new InviteMemberAdapter(members, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(memberAdapter);
        memberDialog.findViewById(R.id.close).setOnClickListener(new GroupCallDismissListener(this));
        activityRef = this;
        membersProgress.setVisibility(View.VISIBLE);
        // members and membersProgress are set before the fetch because onLoadFinished uses both.
        new GroupCallResponseHandler(this).fetchAccountDetails(this);
        memberDialog.show();
    }

    @Override
    public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Contacts come sorted by account id.
        return new CursorLoader(this, ContactNames.CONTENT_URI, ContactNames.columns, null, null, "contact_account_id ASC");
    }

    /** Accepted contacts other than the user, and confirmed ones. */
    @SuppressLint("Range")
    @Override
    public final void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        members.clear();
        while (cursor.moveToNext()) {
            String accountId = cursor.getString(cursor.getColumnIndex("contact_account_id"));
            String status = cursor.getString(cursor.getColumnIndex("contact_invite_status"));
            // Grouping matters: accepted rows are kept only when they are not the user's own, but
            // confirmed rows are kept even when they are, so the user's own confirmed row is
            // listed.
            if ((!accountId.equals(ROKApplication.instance.getUserID()) && status.equals("accepted")) || status.equals("confirmed")) {
                ChannelRecord record = new ChannelRecord();
                record.userId = accountId;
                record.userName = ContactNames.getContactName(ROKApplication.instance, accountId);
                members.add(record);
            }
        }
        // The progress bar is hidden and the list refreshed only after the cursor has been read
        // through.
        membersProgress.setVisibility(View.GONE);
        memberAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onLoaderReset(Loader<Cursor> loader) {
    }
}
