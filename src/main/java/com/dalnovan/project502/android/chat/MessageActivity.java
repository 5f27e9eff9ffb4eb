/*
 * Runs one chat screen, either a one-to-one conversation with a peer (chatMode) or a group channel
 * joined through the RTM client, and keeps its messages in a list shared with the RecyclerView
 * adapter. onCreate reads the target from the launching Intent, loads waiting offline messages or
 * joins the channel, and wires the input, emoji popup and attachment buttons; onResume then
 * reloads history from the local database. Outgoing text is saved, appended and sent at once,
 * while files are uploaded first and sent from the upload callback. Incoming messages arrive
 * through RTM callbacks and two local broadcast receivers. A MediaPlayer with a player card, a
 * recording dialog with a MediaRecorder, and a floating overlay handle audio, voice notes and
 * video.
 */
package com.dalnovan.project502.android.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.R;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.RtmRequestId;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

import app.chat.ChannelMessageAdapter;
import app.mimevik.BaseRtcActivity;
import app.mimevik.RtmMessageSaver;
import callbacks.OverlayCallback;
import contacts.ContactNames;
import app.messages.AppDatabase;
import emoji.EmojiPopup;
import app.chat.handlers.ChatInfoClickListener;
import app.chat.handlers.ChatShareClickListener;
import app.chat.handlers.ConversationRemoveTask;
import app.chat.handlers.DialogDismissClickListener2;
import app.chat.handlers.LogRunnable;
import app.chat.handlers.MessageArchiveTask;
import app.chat.handlers.MessageChannelJoinCallback;
import app.chat.handlers.MessageSendCallback;
import app.chat.handlers.OverlayPermissionClickListener2;
import app.chat.handlers.PeerSendCallback;
import app.chat.handlers.UiUpdateRunnable;
import app.store.MessageStore;
import app.messageaction.MessageActionHandler;
import app.model.ChannelMessageBucket;
import app.model.ChatMessage;
import overlay.FloatingVideoOverlay;
import app.contacts.ContactsTable;
import app.rtm.RtmClientManager;
import messaging.MessageSaveTask;
import app.task.ChatUpdateTask;
import app.itemclick.ItemClickHandler;
import app.media.ChatMessageEntity;
import app.media.FileUtils;
import app.media.MediaCache;
import app.media.ChatMessageHelper;
import app.media.RtmFileDownloader;

/**
 * channelName, peerName and mainHandler are not declared in this class and come from
 * BaseRtcActivity, whose RTM message callbacks are overridden below.
 */
public class MessageActivity extends BaseRtcActivity {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Path of the last picked, played or overlaid file; set by onActivityResult,
     * handleSelectedFile and playAudio, and read by the overlay callback and by the play button
     * when no player exists.
     */
    public String filePath;
    /**
     * MIME type given to the last playAudio call, reused when the play button has to restart
     * playback from filePath.
     */
    public String mimeType;
    public TextView statusText;
    public MaterialButton videoCallButton;
    public MaterialButton voiceCallButton;
    public EmojiconEditText messageInput;
    public EmojiPopup emojiPopup;
    public LinearLayout rootLayout;
    public ImageView emojiButton;
    public TextView titleView;
    public int memberCount = 1;
    /**
     * True for a one-to-one peer chat and false for a group channel; it decides whether sends go
     * through sendMessageToPeer or rtmChannel, and what onDestroy cleans up. Read from the
     * chatMode extra, which defaults to true.
     */
    public boolean chatMode = true;
    public String targetUserName = "";
    /**
     * Channel name used in group mode, copied from targetUserName in onCreate.
     */
    public String channelName2 = "";

    /**
     * Backing list of messageAdapter: after every add, addAll or clear, a notify call must follow
     * on the UI thread, or the RecyclerView falls out of step with the list.
     */
    public ArrayList<ChatMessage> messages = new ArrayList<>();
    public ChannelMessageAdapter messageAdapter;
    public RecyclerView messageList;
    /**
     * Group channel; it stays null in chat mode and when createChannel returns null.
     */
    public RtmChannel rtmChannel;

    public LinearProgressIndicator uploadProgress;
    /**
     * Created in onCreate and shown by sendFileMessage while an upload runs; that upload's failure
     * callback dismisses it.
     */
    public ProgressDialog progressDialog;
    public ImageView previewImage;

    // Floating overlay that plays a selected video
    public FloatingVideoOverlay floatingOverlay;
    public VideoView overlayVideoView;
    /**
     * Attached to each new FloatingVideoOverlay in handleSelectedFile. It plays filePath as it
     * stands at the moment the overlay view is created.
     */
    public OverlayCallback overlayListener = new OverlayCallback() {
        @Override
        public void onOverlayCreated(View view) {
            overlayVideoView = (VideoView) view.findViewById(R.id.videoView);

            // VideoView gets the file as a FileProvider content URI built from the path.
            Uri uri = FileUtils.getFileProviderUri(MessageActivity.this, filePath);
            overlayVideoView.setVideoURI(uri);
            overlayVideoView.start();

            view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    floatingOverlay.hide();
                }
            });
            // Maximizing moves playback to Video_Player, passing the same path as the Path extra,
            // and closes the overlay.
            view.findViewById(R.id.buttonMaximize).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MessageActivity.this, Video_Player.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("Path",filePath);
                    startActivity(intent);
                    floatingOverlay.hide();

                }
            });
        }

        @Override
        public void onOverlayClosed() {
            // overlayVideoView is only assigned in onOverlayCreated, so this relies on that
            // callback having run first.
            overlayVideoView.stopPlayback();
        }
    };

    public LinearLayout toolbarLayout;
    public ImageView stopPlayRecordButton, playRecordButton, stopRecordButton;
    public ImageView recordButton;
    /**
     * Path of the current voice recording. It is null until record is tapped, and deleteLocalFile
     * resets it to null once the file is removed.
     */
    public String audioPath = null;
    public MediaRecorder mediaRecorder;
    public MediaPlayer mediaPlayer;
    /**
     * Letters that generateRandomString picks from to prefix recording file names.
     */
    public String randomChars = "ABCDEFGHIJKLMNOP";
    /**
     * Created in showVoiceRecorder; generateRandomString depends on it being set.
     */
    public Random random;
    /**
     * Uid reported by onJoinChannelSuccess; in this class it is only read for logging.
     */
    public int localUid;
    public Chronometer recordTimer;


    public ImageButton exitButton, stopButton, playButton;
    public CardView playerCard;
    public TextView mDue, mPass, mDuration;
    public AppCompatSeekBar mSeekBar;

    public Handler progressHandler;
    /**
     * Repeating one-second task that moves the seek bar and time labels. It is removed from
     * progressHandler on exit, on a playback error and in onDestroy.
     */
    public PlaybackProgressRunnable progressUpdater;

    public ActionMode actionMode;
    /**
     * Adapter position of the message the action mode acts on; the delete action reads it.
     */
    public int selectedPosition;
    public SelectionCallback selectionCallback;

    /**
     * Registered in onCreate for the local RTM_MSG_DATA action and unregistered in onDestroy, so
     * it also runs while the activity is paused. onImageMessageReceivedFromPeer sends the matching
     * broadcast, which carries a ChatMessageEntity and the peerId.
     */
    public BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The entity only carries plain fields and a media id, so the RTM message object is
            // rebuilt from that media id through the RTM client below.
            ChatMessageEntity entity = (ChatMessageEntity) intent.getSerializableExtra("RTM_IF_DATA");
            Log.d("receiver", "Got message: " + intent.getStringExtra("peerId"));
            Log.d("receiver", "getMessage_id: " + entity.messageId);

            // Image message
            if (4 == entity.messageType) {
                RtmImageMessage imageMessage = RtmClientManager.getInstance().getRtmClient().createImageMessageByMediaId(entity.mediaId);
                imageMessage.setText(entity.text);
                imageMessage.setFileName(entity.fileName);
                imageMessage.setHeight(entity.height);
                imageMessage.setRawMessage(entity.rawMessage);
                imageMessage.setThumbnail(entity.thumbnail);
                imageMessage.setThumbnailHeight(entity.thumbnailHeight);
                imageMessage.setThumbnailWidth(entity.thumbnailWidth);
                imageMessage.setWidth(entity.width);
                String peerId = intent.getStringExtra("peerId");
                Date date = Calendar.getInstance().getTime();
                // Received messages are marked as not own (false), stamped with the local receive
                // time, and keep the entity's message id so the list entry matches the saved copy.
                ChatMessage cm = new ChatMessage(peerId, imageMessage, false, date, entity.messageId, channelName);
                messages.add(cm);
            }
            // File message
            if (3 == entity.messageType) {
                RtmFileMessage fileMessage = RtmClientManager.getInstance().getRtmClient().createFileMessageByMediaId(entity.mediaId);
                fileMessage.setText(entity.text);
                fileMessage.setFileName(entity.fileName);
                fileMessage.setRawMessage(entity.rawMessage);
                fileMessage.setThumbnail(entity.thumbnail);
                String peerId = intent.getStringExtra("peerId");
                Date date = Calendar.getInstance().getTime();
                ChatMessage cm = new ChatMessage(peerId, fileMessage, false, date, entity.messageId, channelName);
                messages.add(cm);
            }

            Uri contactsUri = ContactsTable.contactsUri;
            String displayName = ContactNames.getContactName(MessageActivity.this, channelName);
            // MessageSaveTask is given the contact name for channelName in both name slots.
            new MessageSaveTask(MessageActivity.this, channelName, displayName, displayName).execute();

            updatePeerStatus(channelName);
            // One insert is reported at the end, and the list scrolls there; for example, with 7
            // messages the position is 6.
            messageAdapter.notifyItemInserted(messages.size() - 1);
            messageList.smoothScrollToPosition(messages.size() - 1);
        }
    };

    /**
     * Registered in onResume and unregistered in onPause, so MESSAGERECEIVED broadcasts are only
     * handled while this screen is in front.
     */
    public final BroadcastReceiver messageBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("ChatApp:MessageActivity", "msg broadcast receiver action=" + intent.getAction());
            if (intent.getAction().equals("com.dalnovan.project502.android.MESSAGERECEIVED")) {
                String peerId = channelName;
                // Offline messages are kept per peer id in the client manager's store. A peer with
                // no entry yields an empty list, so nothing is added.
                MessageStore offlineMessages = RtmClientManager.getInstance().eventListener.offlineMessages;
                List<RtmMessage> rmted = ((Map) offlineMessages.messagesByPeer).containsKey(peerId)
                        ? (List<RtmMessage>) ((Map) offlineMessages.messagesByPeer).get(peerId)
                        : new ArrayList<>();
                List<ChatMessage> cms = new ArrayList<>();
                for (RtmMessage msg : rmted) {
                    Date date = Calendar.getInstance().getTime();
                    String uuid = RtmFileDownloader.generateFileName();
                    ROKApplication.instance.getUserID();
                    // Each offline message gets the local time, a fresh id from generateFileName
                    // and, as its last argument, the local user id.
                    ChatMessage cm = new ChatMessage(peerId, msg, false, date, uuid, ROKApplication.instance.getUserID());
                    cms.add(cm);
                }
                messages.addAll(cms);
                // The whole list is refreshed because a batch of any size may have been appended.
                messageAdapter.notifyDataSetChanged();

                // The peer's session is removed once its offline messages have been copied into
                // the list.
                RtmClientManager.getInstance().removeSession(channelName);
            }
        }
    };

    public MessageActivity() {
        // The engine event handler is created here but never kept or registered
        new IRtcEngineEventHandler() {
            @Override
            public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                Log.i("ChatApp:MessageActivity", String.format("onJoinChannelSuccess channel %s uid %d", channel, uid));
                localUid = uid;
                mainHandler.post(new EmptyRunnable());
            }

            @Override
            public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
                super.onLeaveChannel(stats);
                Log.i("ChatApp:MessageActivity", String.format("local user %d leaveChannel", localUid));
            }

            @Override
            public void onError(int err) {
                Log.e("ChatApp:MessageActivity", String.format("onError code %d message %s", err, RtcEngine.getErrorDescription(err)));
            }

            @Override
            public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
            }

            @Override
            public void onUserJoined(int uid, int elapsed) {
                super.onUserJoined(uid, elapsed);
                Log.i("ChatApp:MessageActivity", "onUserJoined->" + uid);
            }

            @Override
            public void onUserOffline(int uid, int reason) {
                Log.i("ChatApp:MessageActivity", String.format("user %d offline! reason:%d", uid, reason));
            }

            @Override
            public void onWarning(int warn) {
            }
        };
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message);

        toolbarLayout = (LinearLayout) findViewById(R.id.toolbar_linear_layout);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("loading...");

        uploadProgress = findViewById(R.id.Lin_progress);
        uploadProgress.setVisibility(View.GONE);

        playerCard = findViewById(R.id.player_layout);
        playerCard.setVisibility(View.GONE);

        videoCallButton = (MaterialButton) findViewById(R.id.Vcall);
        voiceCallButton = (MaterialButton) findViewById(R.id.call);

        mDue = findViewById(R.id.mDue);
        mDuration = findViewById(R.id.mDuration);
        mPass = findViewById(R.id.mPass);

        stopButton = findViewById(R.id.btn_stop);
        playButton = findViewById(R.id.btn_play);
        exitButton = findViewById(R.id.btn_exit);

        mSeekBar = findViewById(R.id.mSeekBar);

        messageInput = (EmojiconEditText) findViewById(R.id.message_edittiext);
        messageInput.requestFocus();

        statusText = (TextView) findViewById(R.id.message_status);
        statusText.setText("");
        statusText.setTextColor(getResources().getColor(R.color.gray));

        rootLayout = (LinearLayout) findViewById(R.id.rl_root);
        emojiButton = (ImageView) findViewById(R.id.img_emoji_btn);

        MaterialButton sendButton = (MaterialButton) findViewById(R.id.selection_chat_btn);

        // The popup is set up, given its two toggle icons and its keyboard listener, and only then
        // enabled.
        emojiPopup = new EmojiPopup(this, rootLayout, messageInput, emojiButton);
        emojiPopup.setUp();
        emojiPopup.emojiIconId = R.drawable.pref_ic_emoji;
        emojiPopup.keyboardIconId = R.drawable.pref_dic_keyboard;

        // Enter on key-down sends the text and consumes the event, so no newline is inserted;
        // key-up events and other keys pass through to the field.
        messageInput.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Perform action on key press
                    sendTextMessage();
                    return true;
                }
                return false;
            }
        });

        emojiPopup.keyboardListener = new KeyboardStateListener();

        emojiPopup.enable();

        // This receiver stays registered until onDestroy, not just while the activity is resumed.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(messageReceiver,
                        new IntentFilter("RTM_MSG_DATA"));

        // Offline and history delivery are switched on before the offline store is read below.
        RtmClientManager.getInstance().enableOfflineMessaging();
        RtmClientManager.getInstance().enableHistoricalMessaging();

        Intent intent = getIntent();
        // Launch extras: chatMode (default true), targetName as peerName, targetID as channelName,
        // and target_userName.
        chatMode = intent.getBooleanExtra("chatMode", true);
        peerName = intent.getStringExtra("targetName");
        channelName = intent.getStringExtra("targetID");
        targetUserName = intent.getStringExtra("target_userName");

        videoCallButton.setOnClickListener(new ChatInfoClickListener(this));
        voiceCallButton.setOnClickListener(new ChatShareClickListener(this));

        // Starts an online-status query for channelName; the answer arrives asynchronously and
        // updates statusText.
        updatePeerStatus(channelName);



        titleView = (TextView) findViewById(R.id.message_title);

        // In one-to-one chat the title is the contact name for peerName. Waiting offline messages
        // for channelName are copied in before the adapter exists, so no notify call is needed
        // here.
        if (chatMode) {
            Uri contactsUri = ContactsTable.contactsUri;
            String displayName = ContactNames.getContactName(MessageActivity.this, peerName);
            titleView.setText(displayName);

            String peerId = channelName;
            MessageStore offlineMessages = RtmClientManager.getInstance().eventListener.offlineMessages;
            List<RtmMessage> rmted = ((Map) offlineMessages.messagesByPeer).containsKey(peerId)
                    ? (List<RtmMessage>) ((Map) offlineMessages.messagesByPeer).get(peerId)
                    : new ArrayList<>();
            List<ChatMessage> cms = new ArrayList<>();
            for (RtmMessage msg : rmted) {
                Date date = Calendar.getInstance().getTime();
                String uuid = RtmFileDownloader.generateFileName();
                ROKApplication.instance.getUserID();
                ChatMessage cm = new ChatMessage(peerId, msg, false, date, uuid, ROKApplication.instance.getUserID());
                cms.add(cm);
            }
            messages.addAll(cms);

            // The peer's session is cleared once its offline messages have been taken.
            RtmClientManager.getInstance().removeSession(channelName);
        }
        else {
            channelName2 = targetUserName;
            memberCount = 1;

            // The title is the channel name followed by the member count in parentheses, for
            // example "team(1)".
            String title = MessageFormat.format("{0}({1})", channelName2, memberCount);
            titleView.setText(title);
            Log.d("ChatApp:MessageActivity", "getRtcToken rtcTokenUrl: " + getString(R.string.rtc_get_chitchat_token, Uri.encode(channelName2)));

            rtmChannel = RtmClientManager.getInstance().getRtmClient().createChannel(channelName2, this);
            // A null channel shows the join failure text and leaves
            // rtmChannel null.
            if (rtmChannel == null) {
                String exceptionMsg = getString(R.string.join_channel_failed);
                runOnUiThread(() -> Toast.makeText(MessageActivity.this, exceptionMsg, Toast.LENGTH_SHORT).show());

            }
            else {
                Log.e("ChatApp:MessageActivity", "channel "+rtmChannel);
                // Joining is asynchronous; MessageChannelJoinCallback receives the outcome.
                rtmChannel.join(new MessageChannelJoinCallback(this));
            }

        }


        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // Stacking from the end keeps the newest messages at the bottom and opens the list at its
        // end.
        manager.setStackFromEnd(true);

        // The adapter holds this same messages list, so later changes to it only show after a
        // notify call.
        messageAdapter = new ChannelMessageAdapter(
                this,
                false,
                messages,
                new ItemClickHandler(this, 5),
                new MessageActionHandler(this));

        messageList = (RecyclerView) findViewById(R.id.message_list);

        messageList.setLayoutManager(manager);
        messageList.setAdapter(messageAdapter);

        messageList.setHasFixedSize(false);
        messageList.setItemAnimator(new DefaultItemAnimator());

        selectionCallback = new SelectionCallback();


        // MessageArchiveTask runs as a plain Runnable on AsyncTask's default executor, while
        // MessageSaveTask saves the conversation entry for this target.
        AsyncTask.execute(new MessageArchiveTask(this));
        new MessageSaveTask(this, channelName, peerName, targetUserName).execute();

        // A player exists from the start so the play button can resume it; playAudio creates a new
        // one if the recording dialog released it and set it to null.
        mediaPlayer = new MediaPlayer();
        progressHandler = new Handler();

        // Only drags by the user seek, because PlaybackProgressRunnable also sets progress every
        // second. Progress is in seconds and seekTo takes milliseconds, so dragging to 42 seeks to
        // 42000 ms.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mediaPlayer != null && fromUser) {
                    mediaPlayer.seekTo(progress * 1000);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopButton.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);

                // Resumes the existing player. If there is none, for example after the recording
                // dialog released it, playback restarts from filePath and mimeType.
                if (mediaPlayer != null) mediaPlayer.start();
                else playAudio(filePath, mimeType);
            }
        });

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaPlayer.pause();
                stopButton.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
            }
        });

        // Stops playback, cancels the progress updates and hides the player card; with no player,
        // only the card is hidden.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    if (progressHandler != null)
                        progressHandler.removeCallbacks(progressUpdater);
                    playButton.setVisibility(View.VISIBLE);
                    stopButton.setVisibility(View.GONE);
                }
                playerCard.setVisibility(View.GONE);
            }
        });

        // Each attachment button opens the picker with a type code (1 images, 2 any file, 4 GIF, 5
        // video or audio) and closes the type menu; the location button only closes it.
        findViewById(R.id.ic_camera_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFilePicker(1);
                findViewById(R.id.selectTypeView).setVisibility(View.GONE);
            }
        });

        findViewById(R.id.ic_atte_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFilePicker(2);
                findViewById(R.id.selectTypeView).setVisibility(View.GONE);
            }
        });

        findViewById(R.id.ic_location_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.selectTypeView).setVisibility(View.GONE);
            }
        });

        findViewById(R.id.ic_gif_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFilePicker(4);
                findViewById(R.id.selectTypeView).setVisibility(View.GONE);
            }
        });

        findViewById(R.id.ic_video_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFilePicker(5);
                findViewById(R.id.selectTypeView).setVisibility(View.GONE);
            }
        });
        // The voice button opens the recording dialog instead of the picker.
        findViewById(R.id.ic_voice_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVoiceRecorder();
                findViewById(R.id.selectTypeView).setVisibility(View.GONE);
            }
        });

        findViewById(R.id.selectType).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.selectTypeView).setVisibility(View.GONE);
            }
        });

        // Opens the profile screen with the same three target extras this activity was launched
        // with.
        findViewById(R.id.face).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MessageActivity.this, UserProfileActivity.class);
                intent.putExtra("target_userName", targetUserName);
                intent.putExtra("targetID", channelName);
                intent.putExtra("targetName", peerName);

                startActivity(intent);
            }
        });



        // The attachment type menu starts hidden; the file button handled in onClick shows it.
        findViewById(R.id.selectTypeView).setVisibility(View.GONE);

    }

    public void onClickFinish(View view) {
        onBackPressed();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The list is emptied on every resume, including right after onCreate, before
        // LoadHistoryTask reloads stored history. Entries added earlier are therefore dropped from
        // the list here.
        messages.clear();
        new LoadHistoryTask().execute();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dalnovan.project502.android.MESSAGERECEIVED");
        LocalBroadcastManager.getInstance(this).registerReceiver(messageBroadcastReceiver, filter);
    }

    @Override
    public final void onPause() {
        // Pairs with the registration in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageBroadcastReceiver);
        super.onPause();
    }

    @Override
    public final void onDestroy() {

        super.onDestroy();

        // Chat mode hands a ChannelMessageBucket for this peer to ChatMessageHelper. Group mode
        // leaves and releases the channel, and the null check keeps this to a single time.
        if (chatMode) {
            ChatMessageHelper.addChannelBucket(new ChannelMessageBucket(channelName));
        }
        else {
            if (null != rtmChannel) {
                rtmChannel.leave(null);
                rtmChannel.release();
                rtmChannel = null;
            }
        }

        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);

        // Progress updates are cancelled before the player is released, so the runnable never
        // reaches a released player.
        if (progressHandler != null)
            progressHandler.removeCallbacks(progressUpdater);

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.release();
        }

    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads the stored messages for this conversation off the main thread, then hands them to
     * UiUpdateRunnable on the UI thread with the argument 1.
     */
    public final class LoadHistoryTask extends AsyncTask<Void, Void, Void> {
        public final MessageActivity activity = MessageActivity.this;

        @Override
        protected Void doInBackground(Void... params) {

            new ArrayList<>();

            // The query uses channelName, the local user id and an empty string; the raw List it
            // returns is passed on unchanged.
            List messageEntities = AppDatabase.getInstance(getApplicationContext()).database.messageDao().getMessagesBetween(channelName, ROKApplication.instance.getUserID(), "");

            // Views may only be touched on the main thread, so the result is posted there instead
            // of being applied here.
            runOnUiThread(new UiUpdateRunnable(this, messageEntities, 1));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }

    /**
     * Contextual menu for a selected message; delete is the only item it handles.
     */
    public final class SelectionCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.message_action_mode, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
            Log.d("API123","here");

            switch (menuItem.getItemId()){
                case R.id.action_delete:
                    // The position is read into a local before the mode finishes, because finish
                    // runs onDestroyActionMode, which clears actionMode and the adapter's
                    // selection.
                    final int position = selectedPosition;

                    actionMode.invalidate();
                    actionMode.finish();

                    Log.d("API123getMessage_id",messages.get(position).messageId);


                    // Removal runs off the main thread with the position captured above.
                    AsyncTask.execute(new ConversationRemoveTask(MessageActivity.this, position));
                    toolbarLayout.setVisibility(View.VISIBLE);
                    return true;

                    default:
                        return false;

            }

        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Whether the mode closes through delete, back or setSelectionMode, the action mode
            // reference, the toolbar and the adapter highlight are reset here.
            MessageActivity.this.actionMode = null;
            toolbarLayout.setVisibility(View.VISIBLE);
            messageAdapter.selectedPosition = -1;
            messageAdapter.notifyDataSetChanged();
        }

    }

    /**
     * With false, the action mode ends and the toolbar comes back. With true, actionMode must
     * already be started; it is only refreshed and the toolbar is hidden. Either way the soft
     * keyboard is hidden.
     */
    public final void setSelectionMode(boolean selecting) {
        if (!selecting) {
            actionMode.finish();
            actionMode = null;
            messageAdapter.selectedPosition = -1;
            messageAdapter.notifyDataSetChanged();
            toolbarLayout.setVisibility(View.VISIBLE);
        } else {
            actionMode.invalidate();
            toolbarLayout.setVisibility(View.GONE);
        }
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
    }

    /**
     * Dispatches by view id: send the text, show the attachment menu, pick an image, or open the
     * voice recorder. Other ids do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selection_chat_btn:
                sendTextMessage();
                break;

            case R.id.selection_file_btn:
                findViewById(R.id.selectTypeView).setVisibility(View.VISIBLE);
                break;
            case R.id.selection_img_btn:
                openFilePicker(1);
                break;
            case R.id.voice_add:
                showVoiceRecorder();
                break;
        }
    }

    /**
     * Empty input sends nothing but still clears the field and refreshes the status. Non-empty
     * text is saved locally, appended as an own message, then sent to the peer in chat mode, or to
     * the channel if one exists.
     */
    public final void sendTextMessage() {

        String text = messageInput.getText().toString();
        RtmMessage rtmMessage;

        if (!text.equals("")) {
            rtmMessage = RtmClientManager.getInstance().getRtmClient().createMessage();
            rtmMessage.setText(text);

            // local display
            String messageId = RtmFileDownloader.generateFileName();

            // The same generated id is used for the stored copy and for the displayed message, so
            // both refer to one message.
            RtmMessageSaver.savePeerMessage(rtmMessage, peerName, channelName, true ,messageId, text);

            ChatMessage cm = new ChatMessage(ROKApplication.instance.getUserID(), rtmMessage, true, Calendar.getInstance().getTime(), messageId, channelName);

            messages.add(cm);

            messageAdapter.notifyItemInserted(messages.size() - 1);
            messageList.smoothScrollToPosition(messages.size() - 1);

            // Peer sends use the client manager's messageOptions, and PeerSendCallback receives
            // the outcome; channel sends report to MessageSendCallback.
            if (chatMode)
                RtmClientManager.getInstance().getRtmClient().sendMessageToPeer(channelName, rtmMessage, RtmClientManager.getInstance().messageOptions, new PeerSendCallback(this));
            else if (rtmChannel != null)
                rtmChannel.sendMessage(rtmMessage, new MessageSendCallback(this));

        }

        messageInput.setText("");
        updatePeerStatus(channelName);

    }

    /**
     * Messages from the open peer are applied on the UI thread by ChatUpdateTask with the argument
     * 2. Messages from anyone else are queued in ChatMessageHelper and the list is redrawn. The
     * status query runs in both cases.
     */
    @Override
    public final void onMessageReceived(final RtmMessage rtmMessage, final String peerId) {
        // The base class sees every message before it is routed here.
        super.onMessageReceived(rtmMessage, peerId);

        if (peerId.equals(channelName)) {
            Log.i("ChatApp:MessageActivity", "onMessageReceived ids equal");

            runOnUiThread(new ChatUpdateTask(MessageActivity.this, peerId, rtmMessage, 2));
        }
        else
        {
            ChatMessageHelper.enqueueMessage(peerId, rtmMessage );
            runOnUiThread(() -> messageAdapter.notifyDataSetChanged());
        }

        updatePeerStatus(channelName);

    }

    /**
     * Images from the open peer are recorded in the user table and saved, then rebroadcast locally
     * as a ChatMessageEntity so that messageReceiver adds them to the list. Images from other
     * peers are only queued.
     */
    @Override
    public final void onImageMessageReceivedFromPeer(RtmImageMessage rtmImageMessage, String peerId) {

        Log.i("ChatApp:MessageActivity", "onImageMessageReceivedFromPeer from: " + peerId + " msg: " + rtmImageMessage.getFileName() );

        if (peerId.equals(channelName)) {

            String messageId = RtmFileDownloader.generateFileName();

            // Updates the peer's user row with the preview text, the argument 2 and the current
            // time in milliseconds.
            AppDatabase.getInstance(ROKApplication.instance).database.userDao().incrementUserMessage( peerId, "Sent a image", 2, Calendar.getInstance().getTimeInMillis());

            RtmMessageSaver.saveSentImageMessage(rtmImageMessage, peerId, peerId, messageId);

            // LocalBroadcastManager delivers broadcasts on the main thread, which is where
            // messageReceiver has to change the list and the adapter.
            Intent intent = new Intent("RTM_MSG_DATA");

            ChatMessageEntity entity = new ChatMessageEntity();
            entity.fileName = rtmImageMessage.getFileName();
            entity.height = rtmImageMessage.getHeight();
            entity.mediaId = rtmImageMessage.getMediaId();
            // messageType picks the branch in messageReceiver: 4 rebuilds an image message, 3 a
            // file message.
            entity.messageType = rtmImageMessage.getMessageType();
            entity.rawMessage = rtmImageMessage.getRawMessage();
            entity.thumbnail = rtmImageMessage.getThumbnail();
            rtmImageMessage.getServerReceivedTs();
            rtmImageMessage.getSize();
            entity.text = rtmImageMessage.getText();

            entity.messageId = messageId;
            entity.thumbnailHeight = rtmImageMessage.getThumbnailHeight();
            entity.thumbnailWidth = rtmImageMessage.getThumbnailWidth();
            entity.width = rtmImageMessage.getWidth();
            rtmImageMessage.isOfflineMessage();

            intent.putExtra("RTM_IF_DATA", entity);
            intent.putExtra("peerId", peerId);

            // The manager is a process-wide singleton, so the receiver registered with this
            // activity's context still gets a broadcast sent through the application context.
            final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(ROKApplication.instance);
            broadcastManager.sendBroadcast(intent);
        }
        else {
            ChatMessageHelper.enqueueMessage(peerId, rtmImageMessage);

        }

    }


    /**
     * Pushed status changes are ignored; statusText is refreshed only through updatePeerStatus.
     */
    @Override
    public final void onPeersOnlineStatusChanged(Map<String, Integer> map) {

    }


    /**
     * Builds an ACTION_GET_CONTENT chooser for the type code: 1 images, 2 any file, 4 GIF, 6
     * audio, and 5 or any other code video or audio. The choice comes back to onActivityResult
     * with request code 0.
     */
    public final void openFilePicker(int i) {
        try {
            String[] mimeTypes = {"video/*", "audio/*"};

            switch (i) {
                case 1:
                    mimeTypes = new String[]{"image/*"};
                    break;
                case 2:
                    mimeTypes = new String[]{"*/*"};
                    break;
                case 4:
                    mimeTypes = new String[]{"image/gif"};
                    break;
                case 5:
                    mimeTypes = new String[]{"video/*", "audio/*"};
                    break;
                case 6:
                    mimeTypes = new String[]{"audio/*"};
                    break;
                default:
                    break;
            }



            String mimeType = "*/*";

            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);

            if (mimeTypes.length == 1) {
                intent.setType(mimeTypes[0]);
            } else {
                intent.setType(mimeType);
            }
            if (mimeTypes.length > 0) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            }

            startActivityForResult(Intent.createChooser(intent, "ChooseFile"), 0);

        } catch (ActivityNotFoundException ex) {
            // Reached when no installed app can handle the chooser intent.
            Toast.makeText(this, "Please install a File Manager.", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 0, from openFilePicker, is handled, and only when the user actually
        // picked something.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {

                // Get the Uri of the selected file
                Uri uri = data.getData();
                Log.d("ChatApp:MessageActivity", "File Uri: " + uri.toString());

                // Get the path
                String path = FileUtils.getPath2(this, uri);

                Log.d("ChatApp:MessageActivity", "File Path: " + path);
                Log.d("ChatApp:MessageActivity", "FileName : " + FileUtils.getFileName(uri));
                Log.d("ChatApp:MessageActivity", "MimeType : " + FileUtils.getExtension(this,uri));

                // Stored before handling so the player and overlay use this file; LogRunnable then
                // processes the path and the uri on the UI thread.
                filePath = path;

                // handle file
                runOnUiThread(new LogRunnable(MessageActivity.this, path, uri, 1));

            }
        }
        // super runs for every result, whether it was handled above or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Picks a preview by type. An extension containing "audio" plays in the player card. One
     * containing "video" opens the floating overlay if overlay drawing is allowed, and otherwise
     * asks for that permission. Only when neither matches does a mimeType of exactly "gif" open a
     * GIF dialog; any other file gets no preview.
     */
    public final void handleSelectedFile(String path, String mimeType, String extension) {

        Log.d("ChatApp:MessageActivity", "MimeType: " + mimeType);
        Log.d("ChatApp:MessageActivity", "FileType: " + extension);
        Log.d("ChatApp:MessageActivity", "Path: " + path);

        filePath = path;

        //if file Type is audio
        if (extension.indexOf("audio") >= 0) {
            playAudio(path , mimeType);

            //if file Type is video
        } else if (extension.indexOf("video") >= 0) {
            //Overlay video
            if (Settings.canDrawOverlays(this)) {

                // A visible overlay is hidden before being replaced, so only one plays. The new
                // overlay is hidden, given overlayListener and then shown.
                if (floatingOverlay != null && floatingOverlay.isShowing) floatingOverlay.hide();
                floatingOverlay = new FloatingVideoOverlay(getApplicationContext());
                floatingOverlay.hide();
                // Assign the listener for the overlay
                floatingOverlay.callback = overlayListener;

                // Show the overlay
                floatingOverlay.show();

            } else {
                // Without the overlay permission nothing plays; the dialog's button is handled by
                // OverlayPermissionClickListener2.
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setCancelable(true);
                dialog.setTitle("Screen Overlay Permission Needed");
                dialog.setMessage("Enable 'Display over other apps' from System Settings.");
                dialog.setPositiveButton("Open Settings", new OverlayPermissionClickListener2(this));

                AlertDialog alertDialog = dialog.create();
                alertDialog.show();
            }

            //if file type gif
        } else if (mimeType.equals("gif")) {

            Dialog dialog = new Dialog(MessageActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.image_view);
            dialog.setCancelable(true);
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // This second setContentView replaces the layout set earlier, so views are looked up
            // only after it.
            dialog.setContentView(getLayoutInflater().inflate(R.layout.image_view, null));
            previewImage = (ImageView) dialog.findViewById(R.id.msg_image);
            MaterialButton imageSendButton = (MaterialButton) dialog.findViewById(R.id.exit_dialog);
            imageSendButton.setOnClickListener(new DialogDismissClickListener2(dialog));
            dialog.show();
            // Glide loads the GIF from the path into the preview after the dialog is shown.
            Glide.with(this).asGif().load(path).into(previewImage);
        }

    }

    /**
     * Plays path in the player card. The player is reset, given the file and prepared
     * synchronously before start; the seek bar maximum is set in whole seconds, and the progress
     * task first runs one second later. Any failure resets the player, cancels updates, hides the
     * card and shows a toast.
     */
    public final void playAudio(String path , String mimetype){

        Log.d("ChatApp:MessageActivity", "Path: " + path);
        playerCard.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
        stopButton.setVisibility(View.VISIBLE);

        filePath = path;
        this.mimeType = mimetype;


        try {
            if (mediaPlayer == null) mediaPlayer = new MediaPlayer();
            // reset puts the player back into its idle state, the only state in which
            // setDataSource is allowed, so a player that has played before can be reused.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();

            updateTimeLabels();

            // A maximum in seconds matches the seek listener's multiplication by 1000; for
            // example, a 95000 ms file gives 95.
            mSeekBar.setMax(mediaPlayer.getDuration() / 1000);
            progressUpdater = new PlaybackProgressRunnable(this);
            progressHandler.postDelayed(progressUpdater, 1000);
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.reset();
            progressHandler.removeCallbacks(progressUpdater);
            playerCard.setVisibility(View.GONE);
            Toast.makeText(this, "Cannot play this file", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds the same full-screen, transparent, undimmed dialog as the GIF preview and keeps its
     * image view in previewImage; its button dismisses the dialog through
     * DismissDialogClickListener.
     */
    public final void showImagePreview() {
        Dialog dialog = new Dialog(MessageActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.image_view);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(getLayoutInflater().inflate(R.layout.image_view, null));

        previewImage = (ImageView) dialog.findViewById(R.id.msg_image);
        MaterialButton imageSendButton = (MaterialButton) dialog.findViewById(R.id.exit_dialog);
        imageSendButton.setOnClickListener(new DismissDialogClickListener(dialog));


        dialog.show();
    }

    public final void updateTimeLabels() {

        // All values are whole seconds. For example, with a duration of 95000 ms at position 30000
        // ms, total is 95 and remaining is (95000-30000)/1000 = 65, so passed is 30, shown as
        // 00:30, 01:35 and 01:05.
        int totalDuration = mediaPlayer.getDuration() / 1000;
        int currentDuration = (mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition()) / 1000;

        mPass.setText(formatTime(totalDuration - currentDuration));
        mDuration.setText(formatTime(totalDuration));
        mDue.setText(formatTime(currentDuration));

    }


    /**
     * Runs every second while a player exists. It moves the seek bar and labels only while
     * playing, but keeps rescheduling itself while paused until removeCallbacks on progressHandler
     * stops it.
     */
    final class PlaybackProgressRunnable implements Runnable {

        final MessageActivity activity;

        PlaybackProgressRunnable(MessageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    int currentPos = mediaPlayer.getCurrentPosition() / 1000;
                    mSeekBar.setProgress(currentPos);
                    activity.updateTimeLabels();
                }
                progressHandler.postDelayed(this, 1000);
            }
        }
    }

    /**
     * Formats seconds as mm:ss: time%3600 drops whole hours, /60 gives minutes and %60 gives
     * seconds. For example, 3725 gives 125, then 2 and 5, so "02:05".
     */
    public final String formatTime(int time){
        int  hours=time%3600;
        int minutes=hours/60;
        int seconds=time%60;
        String timeString = twoDigits(minutes)+":"+twoDigits(seconds);
        return timeString;
    }

    /**
     * Pads 0 to 9 with a leading zero; for example, 0 gives "00", 7 gives "07" and 42 stays "42".
     */
    public final String twoDigits(int s){
        if(s==0){
            return "00";
        }else if(s/10==0){
            return "0"+s;
        }else{
            return String.valueOf(s);
        }
    }

    /**
     * Picks five letters at random from randomChars. random is only created in showVoiceRecorder,
     * so that method must have run before this one.
     */
    public final String generateRandomString() {
        StringBuilder builder = new StringBuilder(5);
        for (int i = 0; i < 5; i++) {
            builder.append(randomChars.charAt(random.nextInt(randomChars.length())));
        }
        return builder.toString();
    }

    /**
     * A peer send that failed: an unreachable or offline peer (3, 4) shows as offline, any other
     * error as a failed send.
     */
    public final void showSendError(int errorCode) {
        if (errorCode == 3 || errorCode == 4) {
            statusText.setText("Offline");
            statusText.setTextColor(getResources().getColor(R.color.gray));
        } else {
            Toast.makeText(this, getString(R.string.send_msg_failed), Toast.LENGTH_SHORT).show();
        }
    }

    public final void updatePeerStatus(String peerId) {
        Log.i("ChatApp:MessageActivity", "mPeerId ="+peerId);
        // String.valueOf turns a null peerId into the text "null" instead of throwing.
        final String peer = String.valueOf(peerId);
        HashSet<String> peerIds = new HashSet<>();
        peerIds.add(peer);
        RtmClientManager.getInstance().getRtmClient().queryPeersOnlineStatus(peerIds, new ResultCallback<Map<String, Boolean>>() {
            @Override
            public void onSuccess(Map<String, Boolean> aMap) {
                Log.i("ChatApp:MessageActivity", "Peer queryPeersOnlineStatus success "+ aMap);
                // A peer missing from the map counts as offline, the same as false.
                Boolean online = aMap.get(peer);

                Log.i("ChatApp:MessageActivity", "Peer queryPeersOnlineStatus online "+ online);

                if (online != null && online) {
                    // Results are posted to the UI thread because statusText must be changed
                    // there.
                    runOnUiThread(new MessageOnlineStatusRunnable(MessageActivity.this));
                }
                else {
                    runOnUiThread(new MessageOfflineStatusRunnable(MessageActivity.this));
                }
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        statusText.setText("Offline");
                        statusText.setTextColor(getResources().getColor(R.color.gray));
                    }
                });
            }
        });
    }

    //Show voice Record pop
    public final void showVoiceRecorder() {
        // A non-cancellable dialog in which only record is visible at first. Record shows stop;
        // stop shows play, record and send; play shows stop-play; stop-play brings back record and
        // play. Close and send are the only ways out.
        Dialog voiceDialog = new Dialog(MessageActivity.this);
        voiceDialog.setContentView(R.layout.voice_dalog);
        voiceDialog.setCancelable(false);

        recordTimer = (Chronometer) voiceDialog.findViewById(R.id.chronometerTimer);
        recordTimer.setBase(SystemClock.elapsedRealtime());
        ImageView sendButton = (ImageView) voiceDialog.findViewById(R.id.send);
        ImageView closeButton = (ImageView) voiceDialog.findViewById(R.id.close);
        // Closing stops any recording and ignores the RuntimeException that stop throws when
        // nothing is being recorded. It then deletes the recorded file and releases the recorder.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voiceDialog.dismiss();
                if (mediaRecorder != null) {
                    try{
                    mediaRecorder.stop();
                    }catch (RuntimeException ignored){

                    }
                    deleteLocalFile(audioPath);
                    mediaRecorder.release();
                    mediaRecorder = null;
                }
            }
        });
        // Send stays hidden until a recording has been stopped.
        sendButton.setVisibility(View.GONE);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordTimer.stop();
                recordTimer.setBase(SystemClock.elapsedRealtime());
                String path = audioPath;
                // MIME type and extension are read through a FileProvider URI for the recording;
                // sendFileMessage then uploads the file and deletes it afterwards.
                String mimeType = FileUtils.getMimeType(MessageActivity.this, FileUtils.getFileProviderUri(MessageActivity.this,path));
                String extension = FileUtils.getExtension(MessageActivity.this,FileUtils.getFileProviderUri(MessageActivity.this,audioPath));
                sendFileMessage(path, mimeType, extension);
                voiceDialog.dismiss();
            }
        });

        playRecordButton = (ImageView) voiceDialog.findViewById(R.id.play);
        playRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopRecordButton.setVisibility(View.GONE);
                recordButton.setVisibility(View.GONE);
                stopPlayRecordButton.setVisibility(View.VISIBLE);
                // Any current player, including the one behind the player card, is released and
                // replaced by a new one for the recording.
                if (mediaPlayer != null) mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
                try {
                    recordTimer.setBase(SystemClock.elapsedRealtime());
                    mediaPlayer.setDataSource(audioPath);
                    mediaPlayer.prepare();
                    recordTimer.start();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                mediaPlayer.start();
                Toast.makeText(MessageActivity.this, "Recording Playing", Toast.LENGTH_LONG).show();
            }
        });
        stopRecordButton = (ImageView) voiceDialog.findViewById(R.id.stop);
        stopRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // stop throws a RuntimeException when no valid data was recorded. In that case
                    // the buttons stay as they are and the exception is only logged.
                    mediaRecorder.stop();
                    stopRecordButton.setVisibility(View.GONE);
                    playRecordButton.setVisibility(View.VISIBLE);
                    recordButton.setVisibility(View.VISIBLE);
                    stopPlayRecordButton.setVisibility(View.GONE);
                    recordTimer.stop();
                    sendButton.setVisibility(View.VISIBLE);
                    Toast.makeText(MessageActivity.this, "Recording Completed", Toast.LENGTH_LONG).show();
                } catch (RuntimeException e) {

                    Log.d("stopException ", String.valueOf(e));

                }
            }
        });

        recordButton = (ImageView) voiceDialog.findViewById(R.id.record);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String targetId = channelName;

                    // Each recording gets a new cache path: five random letters followed by a
                    // fixed suffix.
                    audioPath = RtmFileDownloader.getAudioCachePath(MessageActivity.this, generateRandomString() + "AudioRecording" + ".wma");
                    // setupRecorder must run before prepare and start, because it sets the source,
                    // format, encoder and output file.
                    setupRecorder();
                    mediaRecorder.prepare();
                    mediaRecorder.start();
                    recordTimer.setBase(SystemClock.elapsedRealtime());
                    recordTimer.start();
                    recordButton.setVisibility(View.GONE);
                    stopRecordButton.setVisibility(View.VISIBLE);
                    Toast.makeText(MessageActivity.this, "Recording started", Toast.LENGTH_LONG).show();

                } catch (RuntimeException | IOException e) {
                    // If preparing or starting fails, the buttons and timer keep their earlier
                    // state.
                    e.printStackTrace();

                }

            }
        });
        stopPlayRecordButton = (ImageView) voiceDialog.findViewById(R.id.stop_play);
        stopPlayRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopRecordButton.setVisibility(View.GONE);
                recordButton.setVisibility(View.VISIBLE);
                stopPlayRecordButton.setVisibility(View.GONE);
                playRecordButton.setVisibility(View.VISIBLE);
                // After playback stops, the player is released and set to null, and a new recorder
                // is configured for audioPath but not prepared; tapping record builds its own
                // recorder again.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    recordTimer.stop();
                    setupRecorder();
                }
            }
        });
        // Starting state: only the record button is visible.
        stopRecordButton.setVisibility(View.GONE);
        playRecordButton.setVisibility(View.GONE);
        stopPlayRecordButton.setVisibility(View.GONE);
        // random is created here, before any record tap can call generateRandomString.
        random = new Random();
        voiceDialog.show();


    }

    /**
     * Releases any previous recorder and configures a new one in the order MediaRecorder requires:
     * source, output format, encoder, sampling rate, then output file. The caller still has to
     * prepare and start it.
     */
    public final void setupRecorder() {
        if (mediaRecorder != null) mediaRecorder.release();
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mediaRecorder.setAudioSamplingRate(16000);
        mediaRecorder.setOutputFile(audioPath);
    }

    /**
     * Deletes the file at path if it exists and clears audioPath only when the deletion succeeds;
     * a null path is only logged.
     */
    public final void deleteLocalFile(String path) {
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                if (file.delete()) {
                    System.out.println("file Deleted :" + path);
                    audioPath = null;
                } else {
                    System.out.println("file not Deleted :" + path);
                }
            }
        } else {
            Log.d("AudioSavePathInDevice ", "Path not Found!");
        }
    }

    /**
     * Uploads the file first; only after the upload succeeds is a file message shown and sent to
     * the peer or channel. The progress dialog and bar appear for the upload, and the failure
     * callback hides them.
     */
    public final void sendFileMessage(final String path, final String mimeType, final String extension) {

        updatePeerStatus(channelName);

        progressDialog.show();
        uploadProgress.setVisibility(View.VISIBLE);

        final ResultCallback<RtmFileMessage> sendFileMsgCallback = new ResultCallback<RtmFileMessage>() {

            @Override
            public void onSuccess(final RtmFileMessage rtmFileMessage) {

                // Local display
                final String messageId = RtmFileDownloader.generateFileName();

                // The message carries the MIME type in its file name field and the extension in
                // its text field.
                rtmFileMessage.setFileName(mimeType);
                rtmFileMessage.setText(extension);

                // Video and GIF files get a mini-kind video thumbnail, turned into bytes by
                // MediaCache.toJpegBytes.
                if (mimeType.indexOf("video") >= 0 || mimeType.indexOf("gif") >= 0) {

                    Bitmap thumbnailBitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
                    byte[] thumbnailData = MediaCache.toJpegBytes(thumbnailBitmap);
                    rtmFileMessage.setThumbnail(thumbnailData);
                }

                // A path equal to audioPath is the voice recording, and it is deleted once the
                // upload ends: on success here and on failure below.
                if (path != null && path.equals(audioPath)) {
                    deleteLocalFile(path);
                }

                // The list change, the adapter notification and the send are all posted to the UI
                // thread together.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike text messages, the last argument here is the local user id rather
                        // than channelName.
                        ChatMessage cm = new ChatMessage(ROKApplication.instance.getUserID(), rtmFileMessage, true, Calendar.getInstance().getTime(), messageId, ROKApplication.instance.getUserID());
                        messages.add( cm );

                        messageAdapter.notifyItemInserted(messages.size() - 1);
                        messageList.smoothScrollToPosition(messages.size() - 1);

                        if (chatMode)
                            RtmClientManager.getInstance().getRtmClient().sendMessageToPeer(channelName, rtmFileMessage, RtmClientManager.getInstance().messageOptions, new PeerSendCallback(MessageActivity.this) );
                        else
                            rtmChannel.sendMessage(rtmFileMessage, new MessageSendCallback(MessageActivity.this));
                    }
                });

            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {

                if (path != null && path.equals(audioPath)) {
                    deleteLocalFile(path);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        uploadProgress.setVisibility(View.GONE);
                    }
                });
            }

        };

        // The upload starts here; every later step runs from sendFileMsgCallback.
        RtmClientManager.getInstance().getRtmClient().createFileMessageByUploading(path, new RtmRequestId(), sendFileMsgCallback);

    }
}
