/*
 * Shows and sends the messages of one conversation over the RTM client, either with a single peer
 * or inside a group channel. onCreate reads the target from the launching intent, seeds the
 * messages list from the client's offline store, joins the channel in group mode, and wires the
 * input, attachment, voice and playback controls. onResume then clears the list and reloads it
 * from the app database through MessageLoadTask. Outgoing text goes from sendInputText to
 * addAssetToPayload to sendTextMessage, which saves the message, shows it and then sends it; media
 * goes through the attachment launcher, compression and upload callbacks. Incoming RTM callbacks
 * and two local broadcasts append to the one messages list that messageAdapter renders. A single
 * MediaPlayer and MediaRecorder are shared by the player panel and the voice dialog and are
 * released in onDestroy.
 */
package com.dalnovan.project502.android.chat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.ChannelMessageAdapter;
import app.chat.ChatUserListAdapter;
import app.chat.MemberAdapter;
import app.chat.handlers.AddMessageRunnable;
import app.chat.handlers.AddParticipantClickListener;
import app.chat.handlers.AddParticipantsClickListener;
import app.chat.handlers.AdminRefreshRunnable;
import app.chat.handlers.AudioProgressUpdater;
import app.chat.handlers.CallButtonClickListener;
import app.chat.handlers.ChannelJoinCallback;
import app.chat.handlers.ChannelLoadRunnable;
import app.chat.handlers.ChannelSendCallback;
import app.chat.handlers.ChatUpdateRunnable;
import app.chat.handlers.ProgressDismissCallback;
import app.chat.handlers.DialogActivityClickListener;
import app.chat.handlers.DialogDismissClickListener;
import app.chat.handlers.DialogDismissListener2;
import app.chat.handlers.FileUploadCallback;
import app.chat.handlers.ImageSendCallback;
import app.chat.handlers.LoadMembersRunnable;
import app.chat.handlers.LogRunnable;
import app.chat.handlers.StatusUpdateRunnable;
import app.chat.handlers.MemberBroadcastTask;
import app.chat.handlers.BottomSheetDismissListener2;
import app.chat.handlers.MembersResultCallback;
import app.chat.handlers.MessageAddRunnable;
import app.chat.handlers.MessageEditorActionListener;
import app.chat.handlers.MessageKeyListener;
import app.chat.handlers.MessageToggleRunnable;
import app.chat.handlers.OverlayPermissionClickListener;
import app.chat.handlers.PermissionsResultCallback;
import app.chat.handlers.PostRequestRunnable;
import app.chat.handlers.TextSendClickListener;
import app.chat.handlers.UiUpdateRunnable;
import app.model.ChannelMessageBucket;
import app.model.ChatMessage;
import app.compress.CompressedFileSource;
import app.compress.ImageCompressor;
import app.contacts.ContactsTable;
import contacts.ContactNames;
import emoji.EmojiPopup;
import app.intents.ImageIntents;
import app.itemclick.ItemClickHandler;
import app.media.ChatMessageEntity;
import app.media.ChatMessageHelper;
import app.media.FileUtils;
import app.media.RtmFileDownloader;
import app.messageaction.MessageActionHandler;
import app.messages.AppDatabase;
import app.messages.ChannelRecord;
import app.messages.ChatMember;
import callbacks.OverlayCallback;
import app.rtm.RtmClientManager;
import app.mimevik.BaseRtcActivity;
import app.mimevik.RtmMessageSaver;
import permissions.Permissions;
import app.fragment.violation.UiUpdateTask;
import app.store.MessageStore;
import messaging.MessageSaveTask;
import overlay.FloatingVideoOverlay;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.main.MainActivity;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.RtmRequestId;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

import kotlin.text.Charsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import v4.UriFileHelper;

/**
 * One screen serves both a one-to-one chat (isChatMode true, channelName is the peer's account) and a
 * channel chat (isChatMode false, channelName is the channel id that createChannel and the channel
 * queries use). Most handlers branch on isChatMode, so a change for one mode usually needs a
 * matching check for the other. The class is also the contacts loader callback for the add-members
 * sheet.
 */
public class DalnoVanChannelMessageActivity extends BaseRtcActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final String TAG = "DalnoVan:ChannelMessage";
    public static final int NO_ID = 0;
    /**
     * Group channel that onCreate creates and joins only when isChatMode is false, so it stays
     * null in chat mode and also when createChannel returns null. refreshMembers, sendGroupMessage
     * and membersView call getMembers on it, and this class reaches them only from channel-mode
     * paths. onDestroy leaves and releases it and then sets it back to null.
     */
    public RtmChannel rtmChannel;
    public LinearLayoutManager layoutManager;
    /**
     * The three lists are handed together to MemberAdapter in membersView, which clears all three
     * before building the adapter so no rows from an earlier opening remain. onLoadFinished also
     * reads contactIds to mark a contact that already appears there with readStatus 1.
     */
    public ArrayList<String> contactIds = new ArrayList<>();
    public ArrayList<String> memberNames = new ArrayList<>();
    public ArrayList<String> memberRoles = new ArrayList<>();
    /**
     * Registered in onResume and unregistered in onPause, so offline messages are merged into the
     * open chat only while this screen is in the foreground.
     */
    public final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "msg broadcast receiver action=" + intent.getAction());
            // The action must equal the single action that onResume adds to this receiver's
            // filter; any other broadcast falls through and changes nothing.
            if (intent.getAction().equals("com.dalnovan.project502.android.MESSAGERECEIVED")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Messages that waited for this user while offline join the open chat.
                        Map<String, List<RtmMessage>> waiting = RtmClientManager.getInstance().eventListener.offlineMessages.messagesByPeer;
                        // Each waiting message becomes an incoming row stamped with the current
                        // time and a freshly generated id, because the queued RTM message carries
                        // neither. removeSession is then called with the same key after the rows
                        // are added, as onCreate also does, and the adapter is refreshed only when
                        // something was found.
                        if (waiting.containsKey(channelName)) {
                            for (RtmMessage message : waiting.get(channelName)) {
                                messages.add(new ChatMessage(channelName, message, false, Calendar.getInstance().getTime(), RtmFileDownloader.generateFileName(), ROKApplication.instance.getUserID()));
                            }
                            RtmClientManager.getInstance().removeSession(channelName);
                            messageAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    };

    public boolean isChatMode = true;
    public String mediaType;
    public RecyclerView mRecyclerView;
    public ActionModeCallback actionModeCallback;
    public ActionMode mActionMode;
    /**
     * Receives ChatMessageEntity objects posted under the local action RTM_MSG_DATA. onCreate
     * registers it and onDestroy unregisters it, so unlike messageReceiver it keeps receiving
     * while the screen is paused.
     */
    public BroadcastReceiver rtmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // RTM_IF_DATA holds a serialized entity. Type 4 rebuilds an image message and type 3 a
            // file message from the stored media id and fields. Any other type adds no row but
            // still triggers the save, the presence query and the refresh below.
            ChatMessageEntity getMessageEntity = (ChatMessageEntity) intent.getSerializableExtra("RTM_IF_DATA");
            Log.d("receiver", "Got message: " + intent.getStringExtra("peerId"));
            Log.d("receiver", "getMessage_id: " + getMessageEntity.messageId);

            if (4 == getMessageEntity.messageType) {

                RtmImageMessage message = RtmClientManager.getInstance().getRtmClient().createImageMessageByMediaId(getMessageEntity.mediaId);
                message.setText(getMessageEntity.text);
                message.setFileName(getMessageEntity.fileName);
                message.setHeight(getMessageEntity.height);
                message.setRawMessage(getMessageEntity.rawMessage);
                message.setThumbnail(getMessageEntity.thumbnail);
                message.setThumbnailHeight(getMessageEntity.thumbnailHeight);
                message.setThumbnailWidth(getMessageEntity.thumbnailWidth);
                message.setWidth(getMessageEntity.width);
                // The image row passes the contact's display name as its last argument, while the
                // file row below passes channelName itself in that position.
                ChatMessage msg = new ChatMessage(intent.getStringExtra("peerId"), message, false, Calendar.getInstance().getTime(), getMessageEntity.messageId, ContactNames.getContactName(DalnoVanChannelMessageActivity.this, channelName));
                messages.add(msg);
            }
            if (3 == getMessageEntity.messageType) {
                RtmFileMessage message = RtmClientManager.getInstance().getRtmClient().createFileMessageByMediaId(getMessageEntity.mediaId);
                message.setText(getMessageEntity.text);
                message.setFileName(getMessageEntity.fileName);
                message.setRawMessage(getMessageEntity.rawMessage);
                message.setThumbnail(getMessageEntity.thumbnail);
                ChatMessage msg = new ChatMessage(intent.getStringExtra("peerId"), message, false, Calendar.getInstance().getTime(), getMessageEntity.messageId, channelName);
                messages.add(msg);
            }

            // Whatever the type, the conversation is saved in the background under channelName
            // with the contact name in both name slots. The peer's presence is then queried again
            // and the list is refreshed and scrolled to its last row.
            String contactName = ContactNames.getContactName(DalnoVanChannelMessageActivity.this, channelName);
            new MessageSaveTask(DalnoVanChannelMessageActivity.this, channelName, contactName, contactName).execute(new Void[0]);
            queryPeerOnlineStatus(channelName);

            messageAdapter.notifyDataSetChanged();
            mRecyclerView.smoothScrollToPosition(messages.size() - 1);
        }
    };
    /**
     * The one list that messageAdapter shares with every append path in this class, including
     * date-stamp rows. onCreate clears it before seeding offline messages, and onResume clears it
     * again before MessageLoadTask refills it from storage.
     */
    public ArrayList<ChatMessage> messages = new ArrayList<>();
    public String peerName = "";
    /**
     * Group name from the channel_name extra. In channel mode it is used as the title, as the name
     * in the member sheet and in the JSON body, and as the offline-store key in onCreate, while
     * channelName stays the id used for the channel, the database and the push body.
     */
    public String channelName3 = "";
    /**
     * Title from the targetName extra. When it is null the title falls back to the contact name of
     * channelName; sendPushNotification names the group with it in channel mode.
     */
    public String targetName;
    /**
     * Assets for the next outgoing message. It is final, so sendInputText and uploadFileMessage
     * empty it element by element before new assets are appended, and sendTextMessage passes it
     * into the JSON body.
     */
    public final JSONArray assetsArray = new JSONArray();
    /**
     * Day of the last date-stamp row added in this session, formatted with dateFormat. It starts
     * empty, so the first message sent or received after the screen opens adds a stamp; after that
     * a stamp is added only when the formatted day changes.
     */
    public String lastDateString = "";
    /**
     * A format with day precision, so two messages on the same calendar day produce equal strings
     * and share one stamp.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");
    /**
     * Incremented on every addAssetToPayload call and never reset in this class, so positions keep
     * rising across messages (0, then 1, then 2) even though assetsArray is emptied between sends.
     */
    public int assetPosition = 0;
    /**
     * Read in onCreate from the set_key_chat_enter_send preference, default false. When true, both
     * the main input and the image caption become single-line and send on the IME Send action or
     * the Enter key.
     */
    public boolean enterSendsMessage = false;
    /**
     * Stored member count for channelName. The UI shows it as memberCount + 1, so a stored count
     * of 4 displays as Member 5.
     */
    public int memberCount = 0;
    public ImageButton cancelImageButton, playButton, stopButton, membersButton, selectNewButton, exitButton;
    public MaterialButton selectNewButtonBTN, callButton, addMemberButton, closeSearchButton;
    /**
     * Created only when showVoiceRecorderDialog runs, and randomTag uses it, so recording can
     * start only from that dialog.
     */
    public Random random;
    /**
     * Recreated by setupRecorder on each record tap, released when the voice dialog is closed and
     * in onDestroy.
     */
    public MediaRecorder mediaRecorder;
    /**
     * One player is shared by the audio panel and the voice dialog. The dialog's play button
     * releases and replaces it, and its stop-play button releases it and sets it to null; after
     * that playAudio or the panel's play button creates a new one.
     */
    public MediaPlayer mediaPlayer;
    public CardView playerLayout, searchLayout;
    public TextView durationView, elapsedView, remainingTimeView;
    public ImageView recordButton, stopRecordButton, playRecordButton, stopPlayButton, selectedImageView;
    public AppCompatSeekBar seekBar;
    public EmojiconEditText messageInput;
    /**
     * Main-thread handler created in onCreate. playAudio first posts progressUpdater on it 1000 ms
     * after start, and the panel's exit button, a playback failure and onDestroy remove it.
     */
    public Handler playbackHandler;
    /**
     * Used by openAttachmentChooser when the first camera permission is missing; results go to
     * PermissionsResultCallback. It is registered as a field initializer because the Activity
     * Result API requires registration before the activity is started.
     */
    public ActivityResultLauncher<String[]> permissionLauncher2 = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), new PermissionsResultCallback(this));
    public EditText searchEditText;
    public AudioProgressUpdater progressUpdater;
    /**
     * The picked or captured file, which the attachment result callback compresses before it is
     * sent.
     */
    public File mediaFile;
    public File tempFile;
    public TextView titleView;
    public VideoView videoView;
    public FloatingVideoOverlay overlayPlayer;
    /**
     * Path of the temp .jpg created in openAttachmentChooser. When the chooser returns OK with no
     * data Intent, this is the file that gets compressed.
     */
    public String cameraOutputPath;
    /**
     * Last media path opened. overlayListener, the maximize button and the panel's play button
     * (after the player was nulled) read it.
     */
    public String filePath;
    public TextView statusView;
    public ChannelMessageAdapter messageAdapter;
    public LinearProgressIndicator uploadProgress;
    public RecyclerView membersList;
    public ChatUserListAdapter membersAdapter;
    public DalnoVanChannelMessageActivity contextActivity;
    public DalnoVanChannelMessageActivity hostActivity;
    public ArrayList<ChannelRecord> members;
    public ProgressBar membersProgress;
    /**
     * membersView compares it with the user's id to show the add-members button only to that
     * account. In channel mode sendTextMessage passes it where chat mode passes the user's id.
     */
    public String ownerId;
    public EmojiPopup emojiPopup;
    public LinearLayout rootLayout, toolbarLayout;
    /**
     * Input text saved when a chooser opens. It is restored into messageInput whenever the chooser
     * returns, cancel included, and prefills the caption in showImagePreview.
     */
    public Editable draftText;
    public MemberAdapter memberAdapter;
    public DalnoVanChannelMessageActivity sheetActivity;
    public EmojiPopup dialogEmojiPopup;
    public LinearLayout dialogRootLayout;
    public ImageView emojiButton, dialogEmojiButton;
    /**
     * Index into messages of the row the action mode acts on; the delete and forward actions read
     * it.
     */
    public int selectedMessageIndex;
    public String lastMessageJson;
    public ProgressDialog progressDialog;
    public Chronometer recordTimer;
    public ImageView messageImageView;
    public TextView membersTextView;
    /**
     * Cache file of the current voice recording. A record tap sets it anew, and deleteAudioFile
     * sets it to null only after a successful delete.
     */
    public String audioFilePath = null;
    /**
     * The 16 letters A to P that randomTag draws from. Five draws give 16^5 = 1,048,576 possible
     * tags.
     */
    public String alphabet = "ABCDEFGHIJKLMNOP";

    /**
     * onOverlayCreated reads filePath, which openMediaFile sets before calling show. Set filePath first if
     * this overlay is ever shown from elsewhere.
     */
    public OverlayCallback overlayListener = new OverlayCallback() {
        @Override
        public void onOverlayCreated(View view) {
            // The URI comes from FileUtils.getFileProviderUri for filePath, and playback starts as
            // soon as the overlay view exists.
            videoView = (VideoView) view.findViewById(R.id.videoView);
            Uri uri = FileUtils.getFileProviderUri(DalnoVanChannelMessageActivity.this, filePath);
            videoView.setVideoURI(uri);
            videoView.start();
            view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    overlayPlayer.hide();
                }
            });
            view.findViewById(R.id.buttonMaximize).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Maximize moves playback to Video_Player, passing the path in the Path extra,
                    // and hides the overlay, which in turn stops the small player through
                    // onOverlayClosed.
                    Intent intent = new Intent(DalnoVanChannelMessageActivity.this, Video_Player.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("Path", filePath);
                    startActivity(intent);
                    overlayPlayer.hide();
                }
            });
        }

        @Override
        public void onOverlayClosed() {
            // videoView is assigned in onOverlayCreated, so this relies on the overlay having been shown.
            videoView.stopPlayback();
        }
    };

    /**
     * Handles the chooser result. Both branches compress the file with ImageCompressor on an io
     * thread and deliver the result on the main thread. compressedPath is a one-element array
     * handed to the subscriber, so this method and the callback share one mutable slot.
     */
    public ActivityResultLauncher<Intent> attachmentLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                String[] compressedPath = {""};
                Intent data = result.getData();
                int resultCode = result.getResultCode();
                Log.i(TAG, "OnActivityResult code=" + resultCode + " data=" + data);
                // The draft is restored on every result, a cancel included, so the typed text
                // survives the trip to the chooser.
                messageInput.setText(draftText);
                if (resultCode == Activity.RESULT_OK) {
                    Log.i(TAG, "onActivityResult: RESULT_OK");
                    // A non-null data Intent is taken as a picked file whose Uri UriFileHelper
                    // copies to a File, and ChannelFileCallback handles it. A null one is taken as
                    // a camera capture written to cameraOutputPath, and ChannelFileSaveCallback
                    // handles it.
                    if (data != null) {
                        try {
                            mediaFile = UriFileHelper.from(getApplicationContext(), data.getData());
                            ImageCompressor compressor = new ImageCompressor(getApplicationContext());
                            File file = mediaFile;
                            String name = file.getName();
                            Flowable.defer(new CompressedFileSource(compressor, file, name))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ChannelFileCallback(DalnoVanChannelMessageActivity.this, compressedPath), new ErrorLogCallback());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.i(TAG, "OnActivityResult mCameraOutputFileName " + cameraOutputPath);
                        mediaFile = new File(cameraOutputPath);
                        ImageCompressor compressor = new ImageCompressor(getApplicationContext());
                        File file = mediaFile;
                        String name = file.getName();
                        Flowable.defer(new CompressedFileSource(compressor, file, name))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ChannelFileSaveCallback(DalnoVanChannelMessageActivity.this, compressedPath), new ErrorPrintCallback());
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Log.i(TAG, "onActivityResult: RESULT_CANCELED");
                }
            }
        });

    /**
     * Contextual menu for a selected message row. Delete removes the row at selectedMessageIndex
     * through RemoveCachedMessageRunnable on a background thread, and forward opens
     * ForwardActivity. Finishing the mode triggers onDestroyActionMode, which clears the adapter's
     * selection and shows the toolbar again.
     */
    public final class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.message_action_mode, menu);
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
            Log.d("API123", "here");
            switch (menuItem.getItemId()) {

                case R.id.action_delete:
                    // The index is copied before the mode is finished, so the background runnable
                    // gets the row chosen at the moment of the click.
                    int myAdapterPosition = selectedMessageIndex;
                    mActionMode.invalidate();
                    mActionMode.finish();
                    Log.d("API123getMessage_id", messages.get(myAdapterPosition).messageId);
                    AsyncTask.execute(new RemoveCachedMessageRunnable(DalnoVanChannelMessageActivity.this, myAdapterPosition));

                    toolbarLayout.setVisibility(View.VISIBLE);
                    return true;

                case R.id.action_forward:
                    // The chosen stored message goes to ForwardActivity, which sends it to the
                    // conversation picked there.
                    Intent forward = new Intent(DalnoVanChannelMessageActivity.this, ForwardActivity.class);
                    forward.putExtra("messageId", messages.get(selectedMessageIndex).messageId);
                    mActionMode.finish();
                    startActivity(forward);
                    return true;

                default:

                    return false;
            }
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed, so it is not redrawn.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            mActionMode = null;
            toolbarLayout.setVisibility(View.VISIBLE);
            messageAdapter.selectedPosition = -1;
            messageAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Saves the draft, then checks only the first entry of Permissions.getCameraPermissions(). If
     * that entry is not granted, the request is launched and the method returns, so the chooser
     * opens only on a later tap. An empty permission list skips the check and counts as granted.
     */
    public final void openAttachmentChooser() {
        hideKeyboard();
        draftText = messageInput.getText();
        boolean permissionsGranted;
        Log.i(TAG, "checkPermissions");
        String[] files = Permissions.getCameraPermissions();
        int permissionState = files.length > 0
            ? ContextCompat.checkSelfPermission(this, files[0])
            : PackageManager.PERMISSION_GRANTED;
        if (files.length > 0 && permissionState == PackageManager.PERMISSION_GRANTED) {
            permissionsGranted = true;
        } else if (permissionState != PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "onResume permissions not granted");
            permissionLauncher2.launch(Permissions.getCameraPermissions());
            permissionsGranted = false;
        } else {
            Log.i(TAG, "onResume permissions granted");
            permissionsGranted = true;
        }
        if (!permissionsGranted) {
            return;
        }
        try {
            // The camera target is a temp file under the app-specific pictures directory, named
            // with the current millis. Its FileProvider URI goes to the chooser, and
            // cameraOutputPath keeps its path for a result that comes back with no data.
            File file = File.createTempFile(String.valueOf(System.currentTimeMillis()), ".jpg",
                this.getExternalFilesDir("pictures"));
            // The authority must equal the one declared for the FileProvider in the manifest,
            // otherwise getUriForFile throws IllegalArgumentException.
            Uri imageUri = FileProvider.getUriForFile(this,
                "com.dalnovan.project502.android.provider", file);
            Uri.fromFile(file);
            cameraOutputPath = file.getPath();
            imageUri.getPath();
            Intent chooser = ImageIntents.createChooser(this,
                this.getString(R.string.attachment_chooser_title), imageUri);
            this.attachmentLauncher.launch(chooser);
        } catch (ActivityNotFoundException | IOException exc) {
            Toast.makeText(this, "Please install a File Manager.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * false finishes the mode and clears the selection itself; true only refreshes the menu and
     * hides the toolbar. Both branches require mActionMode to have been started already, and the
     * keyboard is hidden in either case.
     */
    public final void setActionModeVisible(boolean visible) {
        if (!visible) {
            mActionMode.finish();
            mActionMode = null;
            messageAdapter.selectedPosition = -1;
            messageAdapter.notifyDataSetChanged();
            toolbarLayout.setVisibility(View.VISIBLE);
        } else {
            mActionMode.invalidate();
            toolbarLayout.setVisibility(View.GONE);
        }
        hideKeyboard();
    }

    /**
     * Pads one-digit values: 7 gives "07" and 42 gives "42". Zero comes back as "00", so
     * formatTime(5) gives "00:05" while formatTime(65) gives "01:05".
     */
    public final String padTwoDigits(int i) {
        if (i == 0) return "00";
        else if (i / 10 == 0) return "0" + i;
        else return String.valueOf(i);
    }

    /**
     * Rebuilds members from the contacts cursor and posts a UI refresh after every load, including
     * an empty one.
     */
    @SuppressLint("Range")
    @Override
    public final void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        Log.d(TAG, "onLoadFinished: loader.getId()= " + cursorLoader.getId() + ", cursor.getCount()=" + ((cursor != null) ? "" + cursor.getCount() : "null"));
        Log.d(TAG, "onLoadFinished: enteredContact ");
        // members is the same list that showAddMembersSheet handed to membersAdapter, so it is
        // cleared in place rather than replaced, which keeps the adapter pointing at it.
        members.clear();
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                boolean hasMore = true;
                while (hasMore) {
                    String id = cursor.getString(cursor.getColumnIndex("_id"));
                    String contactInviteStatus = cursor.getString(cursor.getColumnIndex("contact_invite_status"));
                    int contactBlockedStatus = cursor.getInt(cursor.getColumnIndex("contact_blocked_status"));
                    String contactId = cursor.getString(cursor.getColumnIndex("contact_account_id"));
                    String contactName = ContactNames.getContactName(ROKApplication.instance, contactId);
                    Log.i(TAG, "onLoadFinished: contactName= " + contactName + " contactId=" + contactId);
                    String loggedInAccountId = ROKApplication.instance.getUserID();
                    Log.i(TAG, "getChitChatContacts getProfileIds contact=" + contactName);
                    Log.i(TAG, "getChitChatContacts getProfileIds contact=" + contactInviteStatus);
                    Log.i(TAG, "getChitChatContacts getProfileIds contact=" + contactId + " [" + loggedInAccountId + "]");
                    // A row is kept when it is another account with status accepted, or when its
                    // status is confirmed, which includes the user's own account because && binds
                    // tighter than ||. For example, the user's id with confirmed is kept, and the
                    // user's id with accepted is not.
                    if ((!contactId.equals(loggedInAccountId) && contactInviteStatus.equals("accepted")) || contactInviteStatus.equals("confirmed")) {
                        Log.d("Peer Id ", "Peer id " + channelName);
                        ChannelRecord item = new ChannelRecord();
                        item.senderName = ROKApplication.instance.getUserName();
                        item.senderUserId = ROKApplication.instance.getUserID();
                        item.senderUserName = ROKApplication.instance.getUserName();
                        // readStatus 1 marks a contact whose id is already in contactIds, and 0
                        // marks every other contact.
                        if (contactIds.contains(contactId))
                            item.readStatus = 1;
                        else
                            item.readStatus = 0;

                        item.name = contactName;
                        item.userId = contactId;
                        item.userName = contactName;
                        // tokenId carries the invite status string for the row.
                        item.tokenId = contactInviteStatus;
                        members.add(item);

                    }
                    hasMore = cursor.moveToNext();
                }
            }
        }
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                membersProgress.setVisibility(View.GONE);
                membersAdapter.notifyDataSetChanged();
            }
        });
        Log.d(TAG, "onLoadFinished: done");
    }

    /**
     * Each opening builds a new members list and ChatUserListAdapter, shows the spinner and starts
     * fetchAccountDetails through ProgressDismissCallback. onLoadFinished later fills that same
     * list and hides the spinner when the contacts loader delivers.
     */
    public final void showAddMembersSheet() {
        BottomSheetDialog sheetDialog = new BottomSheetDialog(this);
        View contentView = getLayoutInflater().inflate(R.layout.add_members, null);
        sheetDialog.setContentView(contentView);
        membersProgress = (ProgressBar) sheetDialog.findViewById(R.id.mLin_progress);
        membersList = (RecyclerView) sheetDialog.findViewById(R.id.membersRecyclerView);
        layoutManager = new LinearLayoutManager(DalnoVanChannelMessageActivity.this);
        membersList.setHasFixedSize(false);
        members = new ArrayList<>();
        membersAdapter = new ChatUserListAdapter(members, channelName, DalnoVanChannelMessageActivity.this);
        membersList.setLayoutManager(layoutManager);
        membersList.setAdapter(membersAdapter);
        MaterialButton closeSheetBtn = (MaterialButton) sheetDialog.findViewById(R.id.close);
        closeSheetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sheetDialog.dismiss();
            }
        });
        sheetActivity = DalnoVanChannelMessageActivity.this;
        // Profiles beyond the contacts: profile search opens on this screen, and its rows' Add adds
        // the profile to this group as this sheet's rows do.
        sheetDialog.findViewById(R.id.search_profiles).setOnClickListener(view -> {
            sheetDialog.dismiss();
            // The search fragment replaces whatever is in the profile_search container of this
            // activity's layout after the sheet is dismissed.
            getSupportFragmentManager().beginTransaction().replace(R.id.profile_search, new SearchFragment()).commit();
        });

        membersProgress.setVisibility(View.VISIBLE);
        new ProgressDismissCallback(DalnoVanChannelMessageActivity.this).fetchAccountDetails(DalnoVanChannelMessageActivity.this);
        int desiredHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
        sheetDialog.show();
    }


    /**
     * filePath is stored first because overlayListener reads it. Audio and video are matched as
     * substrings of ext, gif as an exact value of fileType; any other type opens nothing.
     */
    public final void openMediaFile(String filePath, String fileType, String ext) {
        Log.d(TAG, "MimeType: " + fileType);
        Log.d(TAG, "FileType: " + ext);
        Log.d(TAG, "Path: " + filePath);
        this.filePath = filePath;
        if (ext.indexOf("audio") >= 0) {
            playAudio(filePath, fileType);
        }
        else if (ext.indexOf("video") >= 0) {
            // Video plays in a floating overlay, which needs the draw-over-other-apps permission.
            // Without it only a dialog pointing to the system settings is shown, and nothing
            // plays.
            if (!Settings.canDrawOverlays(this)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(true);
                builder.setTitle("Screen Overlay Permission Needed");
                builder.setMessage("Enable 'Display over other apps' from System Settings.");
                builder.setPositiveButton("Open Settings", new OverlayPermissionClickListener(DalnoVanChannelMessageActivity.this));
                AlertDialog dialog = builder.create();
                dialog.show();
            } else {
                // A showing overlay is hidden first and then replaced by a new one, so only one
                // video plays at a time.
                if (overlayPlayer != null && overlayPlayer.isShowing) {
                    overlayPlayer.hide();
                }
                overlayPlayer = new FloatingVideoOverlay(getApplicationContext());
                overlayPlayer.hide();
                // The listener must be set before show, because onOverlayCreated wires up the video view.
                overlayPlayer.callback = overlayListener;
                overlayPlayer.show();
            }
        }
        else if (fileType.equals("gif")) {
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.image_view);
            dialog.setCancelable(true);

            Window dialogWindow = dialog.getWindow();
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


            // The layout is inflated a second time and replaces the first content view, so the
            // views looked up below belong to this second inflation.
            dialog.setContentView(getLayoutInflater().inflate(R.layout.image_view, null));

            messageImageView = (ImageView) dialog.findViewById(R.id.msg_image);

            MaterialButton exit = (MaterialButton) dialog.findViewById(R.id.exit_dialog);
            exit.setOnClickListener(new DialogDismissListener2(DalnoVanChannelMessageActivity.this, dialog));

            dialog.show();
            // Glide loads after the dialog is shown, and asGif makes the animation play rather
            // than only the first frame.
            Glide.with(this).asGif().load(filePath).into(messageImageView);
        }

    }

    /**
     * Steps in order: build the JSON body, save locally, log the sent info, add a date stamp if
     * the day changed, append the row and scroll, send to the peer or the group, then clear the
     * input. The row is added before the network send, so it is shown even if the send fails
     * later.
     */
    public final void sendTextMessage(String message, String mediaType) {

        Log.d("DalnoVan:ChannelMessage", "Message: " + "Sending..Text");
        // The generated name serves as the message id, shared by the local save, the list rows and
        // the JSON body.
        String messageId = RtmFileDownloader.generateFileName();
        try {
            RtmMessage rtmMessage = RtmClientManager.getInstance().getRtmClient().createMessage();
            JSONArray assets = new JSONArray();

            // In chat mode the assets list names the user and then the peer, and the argument
            // after it is the user's id. In channel mode the list stays empty and ownerId is
            // passed in that position.
            if (isChatMode) {
                assets.put(ROKApplication.instance.getUserID());
                assets.put(channelName);
                final String targetPeerId = channelName;
                lastMessageJson = ChatMessageHelper.buildChannelInviteJson(message, channelName3, isChatMode, targetPeerId, messageId, targetPeerId, assets, ROKApplication.instance.getUserID(), assetsArray);
                rtmMessage.setRawMessage(lastMessageJson.getBytes(Charsets.UTF_8));
            } else {
                final String targetPeerId = channelName;
                lastMessageJson = ChatMessageHelper.buildChannelInviteJson(message, channelName3, isChatMode, targetPeerId, messageId, targetPeerId, assets, ownerId, assetsArray);
                rtmMessage.setRawMessage(lastMessageJson.getBytes(Charsets.UTF_8));
            }
            Log.d("DalnoVan:ChannelMessage", "Message: " + lastMessageJson);
            String senderId;
            // senderId is the peer in chat mode and the group in channel mode. postSentInfo
            // receives it as given.
            if (isChatMode) {
                RtmMessageSaver.savePeerMessage(rtmMessage, targetName, channelName, true, messageId, message);
                senderId = channelName;
            } else {
                RtmMessageSaver.saveGroupMessage(rtmMessage, ROKApplication.instance.getUserID(), channelName, true, messageId, message);
                senderId = channelName;
            }

            this.postSentInfo(senderId, mediaType, message);
            // A stamp row is the same message built with a final argument of 1 instead of 0. It is
            // added before the message, so it sits directly above it.
            if (!this.lastDateString.equals(dateFormat.format(Calendar.getInstance().getTime()))) {
                this.lastDateString = dateFormat.format(Calendar.getInstance().getTime());
                ChatMessage dateStampMessage = new ChatMessage(ROKApplication.instance.getUserID(), rtmMessage, true, Calendar.getInstance().getTime(), messageId, ContactNames.getContactName(this, ROKApplication.instance.getUserID()), 1);
                messages.add(dateStampMessage);
            }

            ChatMessage newMessage = new ChatMessage(ROKApplication.instance.getUserID(), rtmMessage, true, Calendar.getInstance().getTime(), messageId, ContactNames.getContactName(this, ROKApplication.instance.getUserID()), 0);
            messages.add(newMessage);
            messageAdapter.notifyDataSetChanged();
            mRecyclerView.smoothScrollToPosition(messages.size() - 1);

            if (isChatMode) {
                RtmClientManager.getInstance().getRtmClient().sendMessageToPeer(channelName, rtmMessage, RtmClientManager.getInstance().messageOptions, new ChannelSendCallback(this));
            } else {
                sendGroupMessage(rtmMessage, messageId, message);
            }
            messageInput.setText("");
        } catch (NullPointerException npe) {
            // A null anywhere in the chain stops the send; the typed text stays in the input.
            Log.d("DalnoVan:ChannelMessage", "Null pointer error: " + npe);
            Toast.makeText(this, getString(R.string.send_msg_failed), Toast.LENGTH_SHORT).show();
        }
        // This runs after the catch as well, so the status line is refreshed whether or not the
        // send succeeded.
        queryPeerOnlineStatus(channelName);
    }

    /**
     * Opens the member sheet for a group only; in chat mode the tap does nothing.
     */
    public void membersView(View view) {
        if (!isChatMode) {
            BottomSheetDialog sheetDialog = new BottomSheetDialog(this);

            View contentView = getLayoutInflater().inflate(R.layout.member_list, null);
            sheetDialog.setContentView(contentView);
            MaterialButton closeSheetBtn = (MaterialButton) sheetDialog.findViewById(R.id.close);
            membersTextView = (TextView) sheetDialog.findViewById(R.id.members);
            ProgressBar loadingLayout = (ProgressBar) sheetDialog.findViewById(R.id.mLin_progress);
            RecyclerView membersListView = (RecyclerView) sheetDialog.findViewById(R.id.membersRecyclerView);

            TextView nameTextView = (TextView) sheetDialog.findViewById(R.id.gname);
            TextView memberTextView = (TextView) sheetDialog.findViewById(R.id.member_count);
            // As in the status line, the sheet shows memberCount + 1.
            memberTextView.setText(String.valueOf(memberCount + 1));
            nameTextView.setText(channelName3);
            closeSheetBtn.setOnClickListener(new BottomSheetDismissListener2(DalnoVanChannelMessageActivity.this, sheetDialog));
            MaterialButton addMembersButton = (MaterialButton) sheetDialog.findViewById(R.id.add);
            if (ownerId.equals(ROKApplication.instance.getUserID())) {
                addMembersButton.setVisibility(View.VISIBLE);
            } else {
                addMembersButton.setVisibility(View.GONE);
            }
            addMembersButton.setOnClickListener(new AddParticipantClickListener(DalnoVanChannelMessageActivity.this, sheetDialog));
            contactIds.clear();
            memberRoles.clear();
            memberNames.clear();

            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            membersListView.setLayoutManager(layoutManager);
            memberAdapter = new MemberAdapter(getApplication(), contactIds, memberNames, memberRoles);
            membersListView.setAdapter(memberAdapter);
            loadingLayout.setVisibility(View.GONE);
            int desiredHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 700, getResources().getDisplayMetrics());
            sheetDialog.show();
            // getMembers reports through MembersResultCallback, which can set this one-element
            // flag. Unless the flag is already set when getMembers returns, LoadMembersRunnable
            // also loads the members from the database.
            final boolean[] memberListDisplayed = {false};
            rtmChannel.getMembers(new MembersResultCallback(DalnoVanChannelMessageActivity.this, memberListDisplayed));
            if (!memberListDisplayed[0]) {
                AsyncTask.execute(new LoadMembersRunnable(DalnoVanChannelMessageActivity.this));
            }
        }

    }


    /**
     * Reuses the single mediaPlayer, or creates one when the voice dialog has released it. reset()
     * comes first so a player that already played another file can take a new source.
     */
    public final void playAudio(String filePath, String mimeType) {
        Log.d(TAG, "Path: " + filePath);
        playerLayout.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
        stopButton.setVisibility(View.VISIBLE);
        this.filePath = filePath;
        this.mediaType = mimeType;
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.reset();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.start();
            updatePlayerTime();
            // The seek bar works in whole seconds: a 125400 ms file gives a maximum of 125, and
            // onProgressChanged seeks back to progress * 1000 ms.
            seekBar.setMax(mediaPlayer.getDuration() / 1000);
            progressUpdater = new AudioProgressUpdater(DalnoVanChannelMessageActivity.this);
            // The first progress update is posted one second after playback starts.
            playbackHandler.postDelayed(progressUpdater, 1000);
        } catch (Exception e) {
            // A failure hides the player panel and tells the user.
            e.printStackTrace();
            mediaPlayer.reset();
            playbackHandler.removeCallbacks(progressUpdater);
            playerLayout.setVisibility(View.GONE);
            Toast.makeText(this, "Cannot play this file", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the conversation from the database on a background thread, filtered by the trimmed
     * search text when the box is not empty, and hands the records to UiUpdateTask on the UI
     * thread. onResume, the close-search button and each non-empty search edit start a new task.
     */
    public final class MessageLoadTask extends AsyncTask<Void, Void, Void> {
        public final DalnoVanChannelMessageActivity activity = DalnoVanChannelMessageActivity.this;

        @Override
        protected Void doInBackground(Void... voids) {
            List messageRecords;
            if (isChatMode) {
                // Peer messages are matched on both the peer's id and the user's id, channel
                // messages on channelName alone. The search term is trimmed.
                if (searchEditText.getText().length() > 0) {
                    messageRecords = AppDatabase.getInstance(getApplicationContext()).database.messageDao().getMessagesBetween(channelName, ROKApplication.instance.getUserID(), searchEditText.getText().toString().trim());
                } else {
                    messageRecords = AppDatabase.getInstance(getApplicationContext()).database.messageDao().getMessagesByUserAndChannel(channelName, ROKApplication.instance.getUserID());
                }
            } else {
                if (searchEditText.getText().length() > 0) {
                    messageRecords = AppDatabase.getInstance(getApplicationContext()).database.messageDao().getChannelMessagesForUser(channelName, searchEditText.getText().toString().trim());
                } else {
                    messageRecords = AppDatabase.getInstance(getApplicationContext()).database.messageDao().getRecentMessages(channelName);
                }
            }

            final List finalMessageRecords = messageRecords;
            // UiUpdateTask applies the loaded records to the screen on the UI thread, so the
            // adapter is never touched from this worker.
            runOnUiThread(new UiUpdateTask(this, finalMessageRecords, 6));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * MessageToggleRunnable runs on a background thread and is not waited for before navigateBack
     * leaves the screen.
     */
    @Override
    public final void onBackPressed() {
        AsyncTask.execute(new MessageToggleRunnable(this));
        navigateBack();
    }

    /**
     * requestWindowFeature must come before setContentView, because window features cannot be
     * requested once content is set.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");

        hostActivity = this;
        contextActivity = this;
        setContentView(R.layout.activity_message);
        toolbarLayout = (LinearLayout) findViewById(R.id.toolbar_linear_layout);
        searchLayout = (CardView) findViewById(R.id.search_layout);
        searchLayout.setVisibility(View.GONE);
        closeSearchButton = (MaterialButton) findViewById(R.id.closeBTN);
        searchEditText = (EditText) findViewById(R.id.search_key);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("loading...");
        uploadProgress = (LinearProgressIndicator) findViewById(R.id.Lin_progress);
        uploadProgress.setVisibility(View.VISIBLE);
        playerLayout = (CardView) findViewById(R.id.player_layout);
        playerLayout.setVisibility(View.GONE);
        MaterialButton send = (MaterialButton) findViewById(R.id.Vcall);
        callButton = (MaterialButton) findViewById(R.id.call);
        addMemberButton = (MaterialButton) findViewById(R.id.add_member);
        remainingTimeView = (TextView) findViewById(R.id.mDue);
        durationView = (TextView) findViewById(R.id.mDuration);
        elapsedView = (TextView) findViewById(R.id.mPass);
        stopButton = (ImageButton) findViewById(R.id.btn_stop);
        playButton = (ImageButton) findViewById(R.id.btn_play);
        exitButton = (ImageButton) findViewById(R.id.btn_exit);
        seekBar = (AppCompatSeekBar) findViewById(R.id.mSeekBar);
        membersButton = (ImageButton) findViewById(R.id.members);
        membersButton.setVisibility(View.GONE);
        enterSendsMessage = PreferenceManager.getDefaultSharedPreferences(this)
            .getBoolean("set_key_chat_enter_send", false);
        messageInput = (EmojiconEditText) findViewById(R.id.message_EmojiconEditText);
        messageInput.requestFocus();
        // With enter-to-send the input becomes single-line text with a Send IME action. Both the
        // IME action and a hardware Enter key-down call sendInputText, and the key listener
        // consumes Enter, so no newline is typed.
        if (enterSendsMessage) {
            messageInput.setImeOptions(EditorInfo.IME_ACTION_SEND);
            messageInput.setInputType(InputType.TYPE_CLASS_TEXT);
            messageInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(
                    TextView textView,
                    int actionId,
                    KeyEvent k) {
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        sendInputText(messageInput);
                    }
                    // Returning false lets the IME keep its default handling after the send.
                    return false;
                }
            });
            messageInput.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {

                    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                        sendInputText(messageInput);
                        return true;
                    }
                    return false;
                }
            });
        }
        statusView = (TextView) findViewById(R.id.message_status);
        statusView.setText("");
        statusView.setTextColor(getResources().getColor(R.color.black));
        rootLayout = (LinearLayout) findViewById(R.id.rl_root);
        emojiButton = (ImageView) findViewById(R.id.img_emoji_btn);
        MaterialButton sendButton = (MaterialButton) findViewById(R.id.selection_chat_btn);
        emojiPopup = new EmojiPopup(this, rootLayout, messageInput, emojiButton);
        emojiPopup.setUp();
        emojiPopup.keyboardIconId = 2131232386;
        emojiPopup.emojiIconId = 2131232614;
        // Closing search clears the term and reloads. Clearing fires onTextChanged with length 0,
        // which is ignored, so this explicit load is what restores the full list.
        closeSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbarLayout.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
                searchEditText.setText("");
                new MessageLoadTask().execute();
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every non-empty change starts a separate task, so quick typing can run several
                // overlapping loads.
                if (charSequence.length() != 0) {
                    new MessageLoadTask().execute();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        emojiPopup.keyboardListener = new EmojiPopup.EmojiPopupListener() {
            @Override
            public void onKeyboardOpen() {
            }

            @Override
            public void onKeyboardClose() {
            }
        };
        emojiPopup.enable();
        // Registered here and unregistered in onDestroy, unlike messageReceiver, which follows
        // onResume and onPause.
        LocalBroadcastManager.getInstance(this).registerReceiver(rtmReceiver, new IntentFilter("RTM_MSG_DATA"));
        // Peer messages sent from here may wait for an offline peer.
        RtmClientManager.getInstance().enableOfflineMessaging();
        RtmClientManager.getInstance().enableHistoricalMessaging();

        final Intent launcherIntent = getIntent();
        boolean fromNotification = launcherIntent.hasExtra("fromNotification");
        // chatMode defaults to true, so an intent without it opens a peer chat. targetID becomes
        // channelName in both modes.
        isChatMode = launcherIntent.getBooleanExtra("chatMode", true);
        channelName3 = launcherIntent.getStringExtra("channel_name");
        targetName = launcherIntent.getStringExtra("targetName");
        channelName = launcherIntent.getStringExtra("targetID");
        peerName = launcherIntent.getStringExtra("target_userName");
        ContactNames.getContactName(this.hostActivity, channelName);
        callButton.setOnClickListener(new CallButtonClickListener(DalnoVanChannelMessageActivity.this));
        // The video button starts the call the same way as the call button.
        send.setOnClickListener(new CallButtonClickListener(DalnoVanChannelMessageActivity.this));
        addMemberButton.setOnClickListener(new AddParticipantsClickListener(DalnoVanChannelMessageActivity.this));
        titleView = (TextView) findViewById(R.id.message_title);
        // The title falls back to the contact name of channelName when no targetName extra was
        // given.
        if (targetName == null) {
            titleView.setText(ContactNames.getContactName(this, channelName));
        } else {
            titleView.setText(targetName);
        }
        messages.clear();
        if (isChatMode) {
            // Offline messages are looked up by channelName in chat mode but by channelName3 in channel
            // mode.
            MessageStore offlineMessages = RtmClientManager.getInstance().eventListener.offlineMessages;
            Map<String, List<RtmMessage>> messagesByPeer = (Map<String, List<RtmMessage>>) offlineMessages.messagesByPeer;
            // A missing key yields an empty list, so nothing is added; removeSession is called
            // either way.
            List<RtmMessage> cachedMessageList = messagesByPeer.containsKey(channelName) ? messagesByPeer.get(channelName) : new ArrayList<RtmMessage>();
            List<ChatMessage> convertedResults = new ArrayList<>();
            for (RtmMessage message : cachedMessageList) {
                convertedResults.add(new ChatMessage(channelName, message, false, Calendar.getInstance().getTime(), RtmFileDownloader.generateFileName(), ROKApplication.instance.getUserID()));
            }
            messages.addAll(convertedResults);
            RtmClientManager.getInstance().removeSession(channelName);
            // Inside the chat-mode branch isChatMode is already true, so only the else arm runs:
            // the call button is shown and add-member is hidden.
            if (!isChatMode) {
                callButton.setVisibility(View.VISIBLE);
                addMemberButton.setVisibility(View.VISIBLE);
            } else {
                callButton.setVisibility(View.VISIBLE);
                addMemberButton.setVisibility(View.GONE);
            }
        } else {
            callButton.setVisibility(View.VISIBLE);
            addMemberButton.setVisibility(View.VISIBLE);
            membersButton.setVisibility(View.VISIBLE);
            // The group name replaces the title chosen above.
            titleView.setText(channelName3);
            MessageStore offlineMessages = RtmClientManager.getInstance().eventListener.offlineMessages;
            Map<String, List<RtmMessage>> messagesByPeer = (Map<String, List<RtmMessage>>) offlineMessages.messagesByPeer;
            List<RtmMessage> cachedMessageList = messagesByPeer.containsKey(channelName3) ? messagesByPeer.get(channelName3) : new ArrayList<RtmMessage>();
            List<ChatMessage> convertedResults = new ArrayList<>();
            for (RtmMessage message : cachedMessageList) {
                convertedResults.add(new ChatMessage(channelName3, message, false, Calendar.getInstance().getTime(), RtmFileDownloader.generateFileName(), ROKApplication.instance.getUserID()));
            }
            messages.addAll(convertedResults);
            RtmClientManager.getInstance().removeSession(channelName3);
            // AdminRefreshRunnable runs in the background. The status line first shows the count
            // held so far, and refreshMemberCount replaces it once the stored count has been read.
            AsyncTask.execute(new AdminRefreshRunnable(this));
            statusView.setText("Member " + (memberCount + 1));
            refreshMemberCount();
            final String rtcTokenUrl = getString(R.string.rtc_get_chitchat_token, Uri.encode(channelName));
            Log.d(TAG, "getRtcToken rtcTokenUrl: " + rtcTokenUrl);
            // This activity is passed as the channel listener, which routes channel events to the
            // overrides below. A null channel skips the join and leaves rtmChannel null.
            rtmChannel = RtmClientManager.getInstance().getRtmClient().createChannel(channelName, this);
            if (rtmChannel != null) {
                Log.e(TAG, "channel " + rtmChannel);
                rtmChannel.join(new ChannelJoinCallback(DalnoVanChannelMessageActivity.this));
            }
        }

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // stackFromEnd keeps a short list against the bottom of the view, next to the input box.
        manager.setStackFromEnd(true);
        // The adapter holds the same messages list, so every add made elsewhere shows up after a
        // notify call.
        messageAdapter = new ChannelMessageAdapter(this, isChatMode, messages, new ItemClickHandler(this, 2), new MessageActionHandler(this));


        mRecyclerView = (RecyclerView) findViewById(R.id.message_list);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(messageAdapter);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        actionModeCallback = new ActionModeCallback();
        AsyncTask.execute(new ChannelLoadRunnable(this));
        queryPeerOnlineStatus(channelName);
        mediaPlayer = new MediaPlayer();
        playbackHandler = new Handler();
        seekBar.setOnSeekBarChangeListener(
            new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags seek the player. Progress set by the updater is ignored, so
                    // playback is not re-seeked on each tick.
                    if (mediaPlayer != null && fromUser) {
                        mediaPlayer.seekTo(progress * 1000);
                    }
                }
            }
        );
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopButton.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
                // This resumes the existing player. Once the voice dialog has set it to null,
                // playAudio replays filePath from the start.
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                } else {
                    playAudio(filePath, mediaType);
                }
            }
        });
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mediaPlayer.pause();
                stopButton.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaPlayer != null) {
                    // Exit stops playback and the progress updates, resets the buttons to play and
                    // hides the panel. Hiding happens even when there is no player.
                    mediaPlayer.stop();
                    if (playbackHandler != null) {
                        playbackHandler.removeCallbacks(progressUpdater);
                    }
                    playButton.setVisibility(View.VISIBLE);
                    stopButton.setVisibility(View.GONE);
                }
                playerLayout.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.ic_camera_file)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With CAMERA granted the chooser opens. Otherwise a request is made with code
                    // 401, and onRequestPermissionsResult does not open the chooser afterwards.
                    // The type panel closes either way.
                    if (ContextCompat.checkSelfPermission(DalnoVanChannelMessageActivity.this,
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        openAttachmentChooser();
                    } else {
                        ActivityCompat.requestPermissions(DalnoVanChannelMessageActivity.this,
                            new String[]{Manifest.permission.CAMERA},
                            401);
                    }
                    findViewById(R.id.selectTypeView).setVisibility(View.GONE);
                }
            });

        findViewById(R.id.ic_atte_file)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The attachment, GIF and video taps all open the same chooser.
                    openAttachmentChooser();
                    findViewById(R.id.selectTypeView).setVisibility(View.GONE);
                }
            });

        findViewById(R.id.ic_location_file)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The location tap only closes the type panel.
                    findViewById(R.id.selectTypeView).setVisibility(View.GONE);
                }
            });
        findViewById(R.id.ic_gif_file)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openAttachmentChooser();
                    findViewById(R.id.selectTypeView).setVisibility(View.GONE);
                }
            });

        findViewById(R.id.ic_video_file)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openAttachmentChooser();
                    findViewById(R.id.selectTypeView).setVisibility(View.GONE);
                }
            });

        findViewById(R.id.ic_voice_file)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showVoiceRecorderDialog();
                    findViewById(R.id.selectTypeView).setVisibility(View.GONE);
                }
            });

        findViewById(R.id.selectType)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    findViewById(R.id.selectTypeView).setVisibility(View.GONE);
                }
            });

        findViewById(R.id.face)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The profile screen gets the extras this screen was launched with, except
                    // that channel_name carries channelName, the id, rather than channelName3.
                    Intent intent = new Intent(DalnoVanChannelMessageActivity.this, UserProfileActivity.class);
                    intent.putExtra("chatMode", isChatMode);
                    intent.putExtra("channel_name", channelName);
                    intent.putExtra("target_userName", peerName);
                    intent.putExtra("targetID", channelName);
                    intent.putExtra("targetName", targetName);
                    startActivity(intent);
                }
            });
        findViewById(R.id.selectTypeView).setVisibility(View.GONE);
    }

    /**
     * Chat mode records a ChannelMessageBucket for the peer, and channel mode leaves and releases
     * the channel. The receiver, pending progress updates, the player and the recorder are then
     * released. The player is stopped first only while it is playing.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (isChatMode) {
            ChatMessageHelper.addChannelBucket(new ChannelMessageBucket(channelName));
        } else {
            if (rtmChannel != null) {
                // A null callback means the result of leaving is not observed.
                rtmChannel.leave(null);
                rtmChannel.release();
                rtmChannel = null;
            }
        }


        LocalBroadcastManager.getInstance(this).unregisterReceiver(rtmReceiver);

        if (playbackHandler != null) {
            playbackHandler.removeCallbacks(progressUpdater);
        }
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
        if (mediaRecorder != null) {
            mediaRecorder.release();
        }
    }


    /**
     * Every return to the screen clears the list and reloads it from the database, so rows that
     * arrived while the screen was away come from storage, not from the in-memory list.
     */
    @Override
    public final void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        messages.clear();
        new DalnoVanChannelMessageActivity.MessageLoadTask().execute();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dalnovan.project502.android.MESSAGERECEIVED");
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);
    }

    @Override
    public final void onPause() {
        Log.d(TAG, "onPause");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 401) {
            if (grantResults.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                int result = grantResults[0];
            }
        } else if (requestCode == 402 && grantResults.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            int result = grantResults[0];
        }
    }

    /**
     * With a declared parent activity, starts it in a new task and finishes. Otherwise starts
     * MainActivity and lets the superclass's back handling close this screen. Both paths use the
     * same slide-out-right exit animation.
     */
    public final void navigateBack() {
        final Context context = this;
        final Intent upIntent = getParentActivityIntent();
        Log.i(TAG, "onBackedPressed " + upIntent);
        if (upIntent != null) {
            upIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(upIntent);
            finish();
            overridePendingTransition(R.anim.stay, android.R.anim.slide_out_right);
        } else {
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.stay, android.R.anim.slide_out_right);
            // This calls the superclass's handling, not this class's onBackPressed, so
            // MessageToggleRunnable is not run a second time.
            super.onBackPressed();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to onBackPressed and consumed, so the superclass's key handling
        // does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Empties assetsArray, trims the input and, if anything is left, adds one text asset and sends
     * it as TEXT. Whitespace-only input sends nothing and leaves the input unchanged.
     */
    public final void sendInputText(EmojiconEditText messageInput) {
        // The final JSONArray is emptied by removing index 0 until it is empty, because org.json's
        // JSONArray has no clear method.
        while (assetsArray.length() > 0) {
            assetsArray.remove(0);
        }
        String message = messageInput.getText().toString().trim();
        if (!message.equals("")) {
            addAssetToPayload(message, "", "", "text");
            sendTextMessage(message, "TEXT");
        }
    }

    /**
     * Peer messages. A date stamp is added whoever the sender is. The message itself is shown only
     * when it comes from the open peer in chat mode, or in channel mode when its embedded channel
     * id equals channelName.
     */
    @Override
    public final void onMessageReceived(RtmMessage message, String peerId) {
        super.onMessageReceived(message, peerId);
        // The bytes are decoded as UTF-8 and re-encoded unchanged into the message that gets
        // passed on.
        String rawMessage = new String(message.getRawMessage(), Charsets.UTF_8);
        // A new message object is built from the same raw bytes and passed on in place of the
        // received one; a file message (a voice note or file) is passed on itself.
        RtmMessage rtmMessage = message instanceof RtmFileMessage ? message : RtmClientManager.getInstance().getRtmClient().createMessage();
        rtmMessage.setRawMessage(rawMessage.getBytes(Charsets.UTF_8));
        if (!lastDateString.equals(dateFormat.format(Calendar.getInstance().getTime()))) {
            lastDateString = dateFormat.format(Calendar.getInstance().getTime());
            ChatMessage dateStampMessage = new ChatMessage(ROKApplication.instance.getUserID(), rtmMessage, true, Calendar.getInstance().getTime(), ChatMessageHelper.getMessageId(rawMessage),
                ContactNames.getContactName(this, ROKApplication.instance.getUserID()), 1);
            messages.add(dateStampMessage);
        }
        // The row for the shown message is added through a runnable on the UI thread, while a
        // stamp row above is appended on the callback's own thread.
        if (peerId.equals(channelName) && isChatMode) {
            runOnUiThread(new AddMessageRunnable(this, peerId, rtmMessage, rawMessage));
            queryPeerOnlineStatus(channelName);
        }
        if (!isChatMode) {
            String channelID = ChatMessageHelper.getChannelId(rawMessage);
            // For a group message, the member list and the stored count are refreshed as well.
            if (channelID.equals(channelName)) {
                runOnUiThread(new MessageAddRunnable(this, peerId, rtmMessage, rawMessage, 0));
                refreshMembers();
                refreshMemberCount();
            }
        }
        // ChatUpdateRunnable is posted for every message, whether or not a row was added.
        runOnUiThread(new ChatUpdateRunnable(this, 0));
    }

    /**
     * Only an image message for the open chat is appended to this list. One from the open peer in
     * chat mode is filed under the sender; in channel mode one whose channel id, parsed from its
     * text, equals channelName is filed under that id. Others are ignored.
     */
    @Override
    public final void onImageMessageReceivedFromPeer(RtmImageMessage rtmImageMessage, String userId) {
        String channelMessage = new String(rtmImageMessage.getRawMessage(), Charsets.UTF_8);
        Log.i(TAG, "onImageMessageReceivedFromPeer from: " + userId + " msg: " + rtmImageMessage.getFileName());
        String messageId = ChatMessageHelper.getMessageId(channelMessage);
        ChatMessage message;
        if (userId.equals(channelName) && isChatMode) {
            message = new ChatMessage(userId, rtmImageMessage, false, Calendar.getInstance().getTime(), messageId, ContactNames.getContactName(DalnoVanChannelMessageActivity.this, userId));
        } else {
            // The channel id is parsed from getText(), not from the raw message that the message
            // id was read from above.
            String channelID = ChatMessageHelper.getChannelId(rtmImageMessage.getText());
            if (isChatMode || !channelName.equals(channelID)) {
                return;
            }
            message = new ChatMessage(channelID, rtmImageMessage, false, Calendar.getInstance().getTime(), messageId, ContactNames.getContactName(DalnoVanChannelMessageActivity.this, userId));
        }
        // Only the new last row is announced with notifyItemInserted, unlike the full refreshes
        // used elsewhere.
        runOnUiThread(() -> {
            messages.add(message);
            messageAdapter.notifyItemInserted(messages.size() - 1);
            mRecyclerView.smoothScrollToPosition(messages.size() - 1);
        });

    }

    /**
     * Messages that arrive over the joined channel. Each one is saved as a group message under the
     * member's channel id with a generated id. The channel's stored entry is then updated through
     * incrementChannelMessage with the text, 1 and the current time in ms, the message is queued
     * by ChatMessageHelper, and a row is posted. The database work runs on the callback's own
     * thread, before the UI row appears.
     */
    @Override
    public final void onMessageReceived(RtmMessage message, RtmChannelMember fromMember) {
        String channelMessage = new String(message.getRawMessage(), Charsets.UTF_8);
        final String account = fromMember.getUserId();
        String channelId = fromMember.getChannelId();
        Log.i(TAG, "onMessageReceived12 from: " + account + " (" + channelName + ")  msg: " + channelMessage);
        String randomMessageId = RtmFileDownloader.generateFileName();
        RtmMessageSaver.saveGroupMessage(message, account, channelId, false, randomMessageId, channelMessage);
        ROKApplication currentApp = ROKApplication.instance;
        AppDatabase.getInstance(currentApp).database.userDao().incrementChannelMessage(channelId, channelMessage, 1, Calendar.getInstance().getTimeInMillis());
        Log.i(TAG, "onMessageReceived ids equal");
        ChatMessageHelper.enqueueMessage(account, message);
        runOnUiThread(new MessageAddRunnable(this, account, message, randomMessageId, 1));
        refreshMembers();
    }

    /**
     * A member's file (a voice note) over the group's channel is stored under the group and shown
     * as that member's row.
     */
    @Override
    public final void onFileMessageReceived(RtmFileMessage message, RtmChannelMember fromMember) {
        String messageId = RtmFileDownloader.generateFileName();
        // The save runs as its own task while the row is posted independently, so the row can
        // appear before the save completes.
        new RtmMessageSaver.SaveReceivedFileMessageTask(message, fromMember.getUserId(), fromMember.getChannelId(), ROKApplication.instance.getUserName(), ROKApplication.instance.getUserID(), messageId).execute();
        runOnUiThread(new MessageAddRunnable(this, fromMember.getUserId(), message, messageId, 1));
    }

    /**
     * Reuses the color of the first row from that account, so a sender keeps one color in the
     * list. An account with no row gets a random entry of ChatMessageHelper.FrameArray that is not
     * stored here, so repeated calls for a new account can return different colors until a row is
     * added.
     */
    public final int getPeerColor(String accountName) {
        for (int i = 0; i < messages.size(); i++) {
            ChatMessage message = messages.get(i);
            if (accountName.equals(message.userId)) {
                return message.color;
            }
        }
        return ChatMessageHelper.FrameArray[ChatMessageHelper.r.nextInt(ChatMessageHelper.FrameArray.length)];
    }

    /**
     * Full-screen preview of an image before sending, with a caption prefilled from draftText. The
     * send button, and with enter-to-send also the IME action and the Enter key, hand imagePath,
     * mediaType and the caption to the handler classes. Select-new and cancel receive the dialog
     * so they can close it.
     */
    public final void showImagePreview(String imagePath, String mediaType) {
        final Dialog d = new Dialog(this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.select_image_layout);
        d.setCancelable(true);

        Window dialogWindow = d.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white_transparent)));


        // As in the gif viewer, the layout is inflated again and replaces the first content view;
        // the lookups below use this second copy.
        d.setContentView(getLayoutInflater().inflate(R.layout.select_image_layout, null));

        selectedImageView = (ImageView) d.findViewById(R.id.ic_image_file_selected);
        selectNewButton = (ImageButton) d.findViewById(R.id.btn_select_new);
        cancelImageButton = (ImageButton) d.findViewById(R.id.btn_cancel_image);
        selectNewButtonBTN = (MaterialButton) d.findViewById(R.id.selection_chat_btn2);
        dialogRootLayout = (LinearLayout) d.findViewById(R.id.dialog_root);
        dialogEmojiButton = (ImageView) d.findViewById(R.id.img_emoji_btn2);
        EmojiconEditText dialogMessageInput = (EmojiconEditText) d.findViewById(R.id.imageMessage_EmojiconEditText);
        dialogMessageInput.setText(draftText);

        if (enterSendsMessage) {
            dialogMessageInput.setImeOptions(EditorInfo.IME_ACTION_SEND);
            dialogMessageInput.setInputType(InputType.TYPE_CLASS_TEXT);
            dialogMessageInput.setOnEditorActionListener(new MessageKeyListener(DalnoVanChannelMessageActivity.this, imagePath, mediaType, dialogMessageInput, d));
            dialogMessageInput.setOnKeyListener(new MessageEditorActionListener(DalnoVanChannelMessageActivity.this, imagePath, mediaType, dialogMessageInput, d));
        }
        // The dialog has its own emoji popup, tied to the caption box and the dialog's root, so it
        // does not act on the main input.
        dialogEmojiPopup = new EmojiPopup(getApplicationContext(), dialogRootLayout, dialogMessageInput, dialogEmojiButton);
        dialogEmojiPopup.setUp();
        dialogEmojiPopup.keyboardIconId = 2131232386;
        dialogEmojiPopup.emojiIconId = 2131232614;
        dialogEmojiPopup.keyboardListener = new KeyboardStateListener();
        dialogEmojiPopup.enable();

        // setting the image
        Glide.with(this).load(imagePath).into(selectedImageView);

        selectNewButton.setOnClickListener(new DialogActivityClickListener(DalnoVanChannelMessageActivity.this, d));

        cancelImageButton.setOnClickListener(new DialogDismissClickListener(DalnoVanChannelMessageActivity.this, d));

        selectNewButtonBTN.setOnClickListener(new TextSendClickListener(DalnoVanChannelMessageActivity.this, imagePath, mediaType, dialogMessageInput, d));

        d.show();
    }

    /**
     * Builds the notification body and posts it on a background thread. Peer messages send an
     * empty channel_id. Channel messages send channelName as channel_id and name the group with
     * targetName. A JSONException is logged and the partial body is still posted.
     */
    public static void sendPushNotification(DalnoVanChannelMessageActivity context, Activity activity, String peerId, String mediaType) {
        JSONObject rawMessageData = new JSONObject();
        try {
            rawMessageData.put("recipient", peerId);
            Log.d("sendNotificationPost", "Data Message: " + mediaType);
            if (context.isChatMode) {
                rawMessageData.put("channel_type", "Peer");
                rawMessageData.put("channel_id", "");
                rawMessageData.put("message", "Message from " + ROKApplication.instance.getUserName());
            } else {
                Log.d(TAG, "Group id " + context.channelName);
                rawMessageData.put("message", "Message from " + ROKApplication.instance.getUserName() + " in group " + context.targetName);
                rawMessageData.put("channel_type", "Channel");
                rawMessageData.put("channel_id", context.channelName.toString());
            }
            rawMessageData.put("sender_id", ROKApplication.instance.getUserID());
        } catch (JSONException ex) {
            Log.e(TAG, "JSONException creating body for logout");
        }
        AsyncTask.execute(
            new PostRequestRunnable(context, activity, rawMessageData));
    }

    public static void setChannelTitle(DalnoVanChannelMessageActivity activity) {
        activity.titleView.setText(activity.channelName3);
    }

    public static void runPeerUiUpdate(DalnoVanChannelMessageActivity activity, String value) {
        activity.runOnUiThread(new UiUpdateRunnable(activity, value, 2));
    }

    /**
     * Empties assetsArray, shows the progress bar on the UI thread and starts an RTM upload of
     * filePath. ImageSendCallback receives the activity, fileName and mediaType for when the
     * upload returns.
     */
    public static void uploadFileMessage(DalnoVanChannelMessageActivity activity, String filePath, String mediaType, String fileName) {
        activity.hideKeyboard();
        while (activity.assetsArray.length() > 0) {
            activity.assetsArray.remove(0);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.uploadProgress.setVisibility(View.VISIBLE);
            }
        });
        RtmClientManager.getInstance().getRtmClient().createFileMessageByUploading(
            filePath, new RtmRequestId(), new ImageSendCallback(activity, fileName, mediaType));
    }

    /**
     * Chooses a summary by substring of the lower-cased type: video, gif or image give the file
     * form, otherwise text gives the text form with the message, and anything else gives an empty
     * string. For example TEXT becomes text and picks the text form, and image/jpeg picks the file
     * form. The summary is logged on a background thread.
     */
    public final void postSentInfo(final String senderId, final String mediaType, final String message) {
        String mediaTypeLower = mediaType.toLowerCase();
        String sentMessageInfo = "";
        if (mediaTypeLower.contains("video") || mediaTypeLower.contains("gif") || mediaTypeLower.contains("image")) {
            sentMessageInfo = this.getString(R.string.sent_message_info_file, mediaTypeLower);
        } else if (mediaTypeLower.contains("text")) {
            sentMessageInfo = this.getString(R.string.sent_message_info_text, message);
        }
        AsyncTask.execute(new LogRunnable(sentMessageInfo, mediaTypeLower, senderId));
    }

    /**
     * Appends an object of the shape {position, asset: {model, ...}} and returns the same shared
     * array. Text assets carry the text, and other assets carry agoraMediaId and fileExtension.
     */
    public final JSONArray addAssetToPayload(String text, String mediaId, String extension, String type) {
        try {
            final JSONObject asset = new JSONObject();
            final JSONObject data = new JSONObject();
            data.put("model", type);
            // sendInputText passes the literal text, which takes the text branch.
            if (type != "text") {
                data.put("agoraMediaId", mediaId);
                data.put("fileExtension", extension);
            } else {
                data.put("text", text);
            }
            // For example, after two earlier assets the next one gets position 2 and assetPosition
            // becomes 3.
            asset.put("position", assetPosition);
            asset.put("asset", data);
            assetPosition++;
            assetsArray.put(asset);
            return assetsArray;
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return assetsArray;
    }

    /**
     * Releases any earlier recorder and configures a new one: microphone source, 3GPP container,
     * AMR narrowband encoder, 16000 Hz sampling, output to audioFilePath. Source, format, encoder
     * and output are set in the order MediaRecorder requires; prepare and start are left to the
     * caller.
     */
    public final void setupRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
        }
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mediaRecorder.setAudioSamplingRate(16000);
        mediaRecorder.setOutputFile(audioFilePath);
    }

    /**
     * Five characters drawn from alphabet with random, such as KDAPB. random is null until
     * showVoiceRecorderDialog creates it.
     */
    public final String randomTag() {
        StringBuilder sb = new StringBuilder(5);
        for (int i = 0; i < 5; i++) {
            sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }

        return sb.toString();
    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
    }

    /**
     * On a background thread, stores a joining member other than the user unless the database
     * already lists them in channelName. The user id also serves as the member's userName and
     * name, date is the time of the join, and the row's channelId comes from the member.
     */
    @Override
    public final void onMemberJoined(RtmChannelMember member) {

        AsyncTask.execute(() -> {
            Log.d(TAG, "Member Joined: " + member.getUserId());
            if (!member.getUserId().equals(ROKApplication.instance.getUserID())) {
                if (!(AppDatabase.getInstance(getApplicationContext())).database.chatMemberDao()
                    .isMember(member.getUserId(), channelName)) {
                    ChatMember db_ChatMember = new ChatMember();
                    db_ChatMember.userId = member.getUserId();
                    db_ChatMember.userName = member.getUserId();
                    db_ChatMember.name = member.getUserId();
                    db_ChatMember.date = Calendar.getInstance().getTime();
                    db_ChatMember.channelId = member.getChannelId();
                    (AppDatabase.getInstance(getApplicationContext())).database.chatMemberDao().insertMember(db_ChatMember);
                }
            }

        });


    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Builds the same full-screen transparent image dialog as the gif branch of openMediaFile. It
     * sets messageImageView and shows the dialog, and no image is loaded here.
     */
    public final void showImageDialog() {
        final Dialog d = new Dialog(this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.image_view);
        d.setCancelable(true);

        Window dialogWindow = d.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        d.setContentView(getLayoutInflater().inflate(R.layout.image_view, null));

        messageImageView = (ImageView) d.findViewById(R.id.msg_image);

        MaterialButton exit = (MaterialButton) d.findViewById(R.id.exit_dialog);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });

        d.show();
    }

    @Override
    public final void onMemberLeft(RtmChannelMember member) {

    }

    /**
     * Queries every row of ContactNames.CONTENT_URI with its column list, with no selection,
     * sorted by contact_account_id ascending. The id argument is not used, so every loader id gets
     * this same query.
     */
    @Override
    public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Log.d(TAG, "onCreateLoader: loaderID=" + 0);
        String sortOrder = "contact_account_id" + " " + "ASC";
        String selection = null;
        String[] selectionArgs = null;
        return new CursorLoader(this,
            ContactNames.CONTENT_URI,
            ContactNames.columns,
            selection,
            selectionArgs,
            sortOrder);

    }

    /**
     * Non-cancelable voice-note dialog. The flow runs record, stop, then play and stop-play as
     * often as wanted, then send or close. At first only record and close are visible, and send
     * appears only after a stop succeeds.
     */
    public final void showVoiceRecorderDialog() {
        final Dialog d = new Dialog(this);
        d.setContentView(R.layout.voice_dalog);
        d.setCancelable(false);
        recordTimer = (Chronometer) d.findViewById(R.id.chronometerTimer);
        recordTimer.setBase(SystemClock.elapsedRealtime());
        ImageView send1 = (ImageView) d.findViewById(R.id.send);
        ImageView close = (ImageView) d.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
                if (mediaRecorder != null) {
                    try {
                        mediaRecorder.stop();
                    } catch (final RuntimeException e) {
                        // nothing was recorded yet
                    }
                    // Closing discards the recording by deleting its cache file and releasing the
                    // recorder.
                    deleteAudioFile(audioFilePath);
                    mediaRecorder.release();
                    mediaRecorder = null;
                }
            }
        });
        send1.setVisibility(View.GONE);
        send1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recordTimer.stop();
                recordTimer.setBase(SystemClock.elapsedRealtime());
                // Send uploads the recorded file. The MIME type and extension are read from its
                // FileProvider URI, the progress dialog and bar are shown, and FileUploadCallback
                // receives them with the path.
                String filePath1 = audioFilePath;
                String getMimeType1 = FileUtils.getMimeType(DalnoVanChannelMessageActivity.this, FileUtils.getFileProviderUri(DalnoVanChannelMessageActivity.this, filePath1));
                String fileType = FileUtils.getExtension(DalnoVanChannelMessageActivity.this, FileUtils.getFileProviderUri(DalnoVanChannelMessageActivity.this, filePath1));
                queryPeerOnlineStatus(channelName);
                progressDialog.show();
                uploadProgress.setVisibility(View.VISIBLE);
                RtmClientManager.getInstance().getRtmClient().createFileMessageByUploading(filePath1, new RtmRequestId(), new FileUploadCallback(DalnoVanChannelMessageActivity.this, getMimeType1, fileType, filePath1));
                d.dismiss();
            }
        });
        playRecordButton = (ImageView) d.findViewById(R.id.play);
        playRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopRecordButton.setVisibility(View.GONE);
                recordButton.setVisibility(View.GONE);
                stopPlayButton.setVisibility(View.VISIBLE);
                // Playback of the recording uses a fresh player each time, and that player
                // replaces the shared one that the audio panel also uses.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                try {
                    recordTimer.setBase(SystemClock.elapsedRealtime());
                    mediaPlayer.setDataSource(audioFilePath);
                    mediaPlayer.prepare();
                    recordTimer.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mediaPlayer.start();
                Toast.makeText(DalnoVanChannelMessageActivity.this, "Recording Playing", Toast.LENGTH_LONG).show();
            }
        });
        stopRecordButton = (ImageView) d.findViewById(R.id.stop);
        stopRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // MediaRecorder.stop throws a RuntimeException when nothing was captured. In
                    // that case the buttons keep their state and send stays hidden.
                    mediaRecorder.stop();
                    stopRecordButton.setVisibility(View.GONE);
                    playRecordButton.setVisibility(View.VISIBLE);
                    recordButton.setVisibility(View.VISIBLE);
                    stopPlayButton.setVisibility(View.GONE);
                    recordTimer.stop();
                    send1.setVisibility(View.VISIBLE);
                    Toast.makeText(DalnoVanChannelMessageActivity.this, "Recording Completed", Toast.LENGTH_LONG).show();
                } catch (RuntimeException stopException) {
                    Log.d("stopException ", String.valueOf(stopException));
                }

            }
        });
        recordButton = (ImageView) d.findViewById(R.id.record);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Each recording goes to a new cache file with a random five-letter prefix,
                    // such as KDAPBAudioRecording.wma, so re-recording does not overwrite the
                    // previous file.
                    audioFilePath = RtmFileDownloader.getAudioCachePath(DalnoVanChannelMessageActivity.this, randomTag() + "AudioRecording.wma");
                    setupRecorder();
                    mediaRecorder.prepare();
                    mediaRecorder.start();
                    recordTimer.setBase(SystemClock.elapsedRealtime());
                    recordTimer.start();
                    recordButton.setVisibility(View.GONE);
                    stopRecordButton.setVisibility(View.VISIBLE);
                    Toast.makeText(DalnoVanChannelMessageActivity.this, "Recording started", Toast.LENGTH_LONG).show();
                } catch (RuntimeException | IOException e) {
                    e.printStackTrace();
                }
            }
        });
        stopPlayButton = (ImageView) d.findViewById(R.id.stop_play);
        stopPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopRecordButton.setVisibility(View.GONE);
                recordButton.setVisibility(View.VISIBLE);
                stopPlayButton.setVisibility(View.GONE);
                playRecordButton.setVisibility(View.VISIBLE);
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    recordTimer.stop();
                    // After playback stops, setupRecorder prepares a new recorder for the same
                    // audioFilePath.
                    setupRecorder();
                }
            }
        });
        stopRecordButton.setVisibility(View.GONE);
        playRecordButton.setVisibility(View.GONE);
        stopPlayButton.setVisibility(View.GONE);
        random = new Random();
        d.show();
    }


    /**
     * audioFilePath is cleared only when the delete succeeds. A file that does not exist is left
     * alone, and the path is kept.
     */
    public final void deleteAudioFile(String path) {
        if (path != null) {
            File file = new File(path);
            boolean exists = file.exists();
            if (exists) {
                boolean delete = file.delete();
                if (delete) {
                    System.out.println("file Deleted :" + path);
                    audioFilePath = null;
                } else {
                    System.out.println("file not Deleted :" + path);
                }
            }
        } else {
            Log.d("AudioSavePathInDevice ", "Path not Found!");
        }
    }

    @Override
    public final void onPeersOnlineStatusChanged(Map<String, Integer> peersStatus) {

    }

    @Override
    public final void onAttributesUpdated(List<RtmChannelAttribute> list) {

    }

    @Override
    public final void onMemberCountUpdated(int memberCount) {
        runOnUiThread(new StatusUpdateRunnable(this, memberCount, 1));
    }

    /**
     * Dispatches taps by view id: send the input, open the chooser, open the voice dialog, or show
     * the attachment type panel. Any other id does nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.selection_chat_btn:
                sendInputText(messageInput);
                break;
            case R.id.selection_img_btn:
                openAttachmentChooser();
                break;
            case R.id.voice_add:
                showVoiceRecorderDialog();
                break;
            case R.id.selection_file_btn:
                findViewById(R.id.selectTypeView).setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    public void onClickFinish(View view) {
        onBackPressed();
    }

    public void searchBTN(View view) {
        toolbarLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A peer send that failed: an unreachable or offline peer (3, 4) shows as offline, any other
     * error as a failed send.
     */
    public final void showSendError(int errorCode) {
        if (errorCode == 3 || errorCode == 4) {
            statusView.setText("Offline");
            statusView.setTextColor(getResources().getColor(R.color.gray));
        } else {
            Toast.makeText(this, getString(R.string.send_msg_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the RTM client for one id's presence. On success the online or offline runnable is
     * posted, and on failure the status shows Offline in chat mode only. No query is made while
     * the client is null.
     */
    public final void queryPeerOnlineStatus(String channelName) {
        Log.i(TAG, "channelName =" + channelName);
        // String.valueOf turns a null name into the text null, so the set and the lookup below
        // still have a key.
        final String peerId = String.valueOf(channelName);
        final HashSet<String> peersToQuery = new HashSet<>();
        peersToQuery.add(peerId);
        if (RtmClientManager.getInstance().getRtmClient() != null) {
            RtmClientManager.getInstance().getRtmClient().queryPeersOnlineStatus(peersToQuery, new ResultCallback<Map<String, Boolean>>() {
                @Override
                public void onSuccess(final Map<String, Boolean> peersStatus) {
                    Log.i(TAG, "Peer queryPeersOnlineStatus success " + peersStatus);
                    // A missing entry in the result map counts as offline.
                    final Boolean isOnline = peersStatus.get(peerId);
                    Log.i(TAG, "Peer queryPeersOnlineStatus online " + isOnline);
                    if (isOnline != null && isOnline) {
                        runOnUiThread(new ChannelOnlineStatusRunnable(DalnoVanChannelMessageActivity.this));
                    } else {
                        runOnUiThread(new ChannelOfflineStatusRunnable(DalnoVanChannelMessageActivity.this));
                    }
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isChatMode) {
                                statusView.setText("Offline");
                                statusView.setTextColor(getResources().getColor(R.color.gray));
                            }
                        }
                    });
                }
            });
        }
    }


    /**
     * Gives minutes within the hour and seconds, dropping hours: 3725 s, which is 1:02:05, shows
     * as 02:05.
     */
    public final String formatTime(final int timeFromStart) {
        int m = (timeFromStart % 3600) / 60;
        int s = timeFromStart % 60;
        return padTwoDigits(m) + ":" + padTwoDigits(s);
    }

    /**
     * Works in whole seconds by integer division. For a duration of 125400 ms at position 30000
     * ms: duration is 125, remaining is 95 and elapsed is 30. These show as "00:30", "02:05" and
     * "01:35".
     */
    public final void updatePlayerTime() {
        int duration = mediaPlayer.getDuration() / 1000;
        int remaining = (mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition()) / 1000;
        elapsedView.setText(String.valueOf(formatTime(duration - remaining)));
        durationView.setText(String.valueOf(formatTime(duration)));
        remainingTimeView.setText(String.valueOf(formatTime(remaining)));
    }


    /**
     * Fetches the live channel members and syncs them in ChannelMemberSyncTaskRunnable on a
     * background thread; the runOnUiThread hop only starts that task. Failures are only logged.
     */
    public final void refreshMembers() {
        rtmChannel.getMembers(new ResultCallback<List<RtmChannelMember>>() {
            @Override
            public void onSuccess(List<RtmChannelMember> members) {
                runOnUiThread(() -> AsyncTask.execute(new ChannelMemberSyncTaskRunnable(DalnoVanChannelMessageActivity.this, members)));
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.e(TAG, "failed to get channel members, err: " + errorInfo.getErrorCode());
            }
        });
    }

    /**
     * Counts the stored members of channelName off the main thread and shows memberCount + 1 on
     * the UI thread, so a count of 2 shows Member 3.
     */
    public final void refreshMemberCount() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                memberCount = AppDatabase.getInstance(DalnoVanChannelMessageActivity.this).database.chatMemberDao()
                    .countMembersInChannel(channelName);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        statusView.setText("Member " + (memberCount + 1));
                    }
                });
            }
        });
    }

    /**
     * Channel send. The live member list is synced through ChannelMemberSyncRunnable, and
     * MemberBroadcastTask runs separately with the text, the id and the message, so the broadcast
     * does not wait for the sync.
     */
    public final void sendGroupMessage(RtmMessage rtmMessage, String randomMessageId, String message) {
        rtmChannel.getMembers(new ResultCallback<List<RtmChannelMember>>() {
            @Override
            public void onSuccess(List<RtmChannelMember> members) {
                runOnUiThread(() -> AsyncTask.execute(new ChannelMemberSyncRunnable(DalnoVanChannelMessageActivity.this, members)));
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.e(TAG, "failed to get channel members, err: " + errorInfo.getErrorCode());
            }
        });
        Log.d("Dana group message", "Mess age : " + rtmMessage + " RandomMessageId : " + randomMessageId + " Msg: " + message + " channelName :" + channelName);
        AsyncTask.execute(new MemberBroadcastTask(this, message, randomMessageId, rtmMessage));
    }

}
