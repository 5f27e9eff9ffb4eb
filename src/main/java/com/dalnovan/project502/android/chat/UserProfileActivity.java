/*
 * Shows a contact or channel profile with its shared media and plays that media in place. onCreate
 * reads the target from the intent, binds the header, the message and call buttons, the horizontal
 * media list and the audio player controls. It then starts MessageLoadTask, which queries stored
 * messages off the main thread and passes them to UiUpdateTask on the UI thread. openMedia routes
 * media by type: audio goes to playAudio and the inline player card, video to a floating overlay
 * window, GIFs to a full-screen dialog. mediaPlayer, handler and progressUpdater are shared by
 * playAudio, the control buttons, the seek bar and onDestroy.
 */
package com.dalnovan.project502.android.chat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;

import app.chat.MediaAdapter;
import app.call.CallUtils;
import callbacks.OverlayCallback;
import com.dalnovan.project502.android.R;
import contacts.ContactNames;
import app.chat.handlers.MediaProgressUpdater;
import app.chat.handlers.OverlayPermissionClickListener3;
import app.itemclick.ItemClickHandler;
import app.media.FileUtils;
import app.messages.AppDatabase;
import overlay.FloatingVideoOverlay;
import app.contacts.ContactsTable;
import app.mimevik.BaseRtcActivity;
import app.fragment.violation.UiUpdateTask;

public class UserProfileActivity extends BaseRtcActivity {
    public static final int DEFAULT_INDEX = 0;
    public MediaAdapter mediaAdapter;
    public RecyclerView mediaRecycler;
    /**
     * Given to mediaAdapter in onCreate; it starts empty.
     */
    public ArrayList mediaList = new ArrayList();
    public ProgressDialog loadingDialog;

    /**
     * Read from the "chatMode" extra, true when absent. True loads messages by targetId and shows
     * the call button; false loads by channelName4 and hides it. It also decides which id names
     * the header.
     */
    public boolean chatMode = true;
    public String targetName;
    public String targetId;
    /**
     * Set to this in onCreate so the anonymous listeners can pass the activity.
     */
    public UserProfileActivity activity;
    public ImageView messageImage;
    public MediaPlayer mediaPlayer;
    public AppCompatSeekBar progressSeekBar;
    public TextView passText;
    public TextView durationText;
    public TextView dueText;
    public ImageButton stopButton;
    public ImageButton playButton;
    public ImageButton exitButton;
    public CardView playerLayout;
    /**
     * Created in onCreate on the main thread, so posted progressUpdater ticks run on that thread's
     * looper.
     */
    public Handler handler;
    public MediaProgressUpdater progressUpdater;
    /**
     * Last opened media path; the overlay callback and the play button read it after openMedia or
     * playAudio sets it.
     */
    public String mediaPath;
    public FloatingVideoOverlay overlayController;
    public VideoView videoView;
    public String targetUserName;
    public String channelName4;
    public String mimeType;
    /**
     * Plays mediaPath in the overlay's VideoView through a file-provider URI. Close hides the
     * overlay; maximize opens Video_Player with the same path, then hides the overlay.
     */
    public OverlayCallback overlayCallback = new OverlayCallback() {
        @Override
        public final void onOverlayCreated(View view) {
            
            videoView = view.findViewById(R.id.videoView);
            final Uri uri = FileUtils.getFileProviderUri(UserProfileActivity.this, mediaPath);
            videoView.setVideoURI(uri);
            videoView.start();
            view.findViewById(R.id.close).setOnClickListener(v -> overlayController.hide());
            view.findViewById(R.id.buttonMaximize).setOnClickListener(v -> {
                Intent intent = new Intent(UserProfileActivity.this, Video_Player.class);
                intent.addFlags(268435456);
                intent.putExtra("Path", mediaPath);
                startActivity(intent);
                overlayController.hide();
            });
        }

        @Override
        public final void onOverlayClosed() {
            // Stops the VideoView that onOverlayCreated bound.
            videoView.stopPlayback();
        }
    };

    /**
     * fileType is tested for "audio", then for "video", and only after both fail is mimeType
     * compared with "gif"; anything else does nothing. Example: fileType "audio/mpeg" plays inline
     * even if mimeType is "gif".
     */
    public final void openMedia(String path, String mimeType, String fileType) {
        Log.d("Nimbus:ProfileActivity", "MimeType: " + mimeType);
        Log.d("Nimbus:ProfileActivity", "FileType: " + fileType);
        Log.d("Nimbus:ProfileActivity", "Path: " + path);
        // Stored before branching so the overlay callback loads the path being opened now.
        mediaPath = path;


        if (fileType.indexOf("audio") >= 0) {
            playAudio(path, mimeType);
        }
        else if (fileType.indexOf("video") >= 0) {

            // Drawing over other apps needs the user's overlay permission; without it a dialog
            // offers to open settings through OverlayPermissionClickListener3.
            if (Settings.canDrawOverlays(this)) {
                // A showing overlay is hidden before the reference is replaced, so it is not left
                // on screen with nothing pointing at it.
                if (overlayController != null && overlayController.isShowing) {
                    overlayController.hide();
                }
                overlayController = new FloatingVideoOverlay(getApplicationContext());
                overlayController.hide();
                overlayController.callback = overlayCallback;
                overlayController.show();

            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(true);
                builder.setTitle("Screen Overlay Permission Needed");
                builder.setMessage("Enable 'Display over other apps' from System Settings.");
                builder.setPositiveButton("Open Settings", new OverlayPermissionClickListener3(this));
                Dialog dialog = builder.create();
                dialog.show();
            }
        }
        else if(mimeType.equals("gif")){
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.image_view);
            dialog.setCancelable(true);
            Window window = dialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // This second setContentView replaces the first layout with a freshly inflated one;
            // the image and exit button are looked up afterwards, so they come from the view that
            // is shown.
            View v = getLayoutInflater().inflate(R.layout.image_view, null);
            dialog.setContentView(v);
            messageImage = dialog.findViewById(R.id.msg_image);
            MaterialButton exitDialog = dialog.findViewById(R.id.exit_dialog);
            exitDialog.setOnClickListener(new DialogDismissListener(dialog));
            dialog.show();
            // Glide decodes the file at path as an animated GIF into msg_image once the dialog is
            // up.
            Glide.with(this).asGif().load(path).into(messageImage);
        }
    }

    /**
     * Puts the player card in its playing state, then loads and starts path synchronously. reset()
     * returns a used player to the idle state that setDataSource requires, and prepare() blocks
     * until the file is ready. On any failure it resets the player, cancels pending ticks, hides
     * the card and shows a toast.
     */
    public final void playAudio(String path, String mimeType) {
        Log.d("Nimbus:ProfileActivity", "Path: " + path);
        playerLayout.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
        stopButton.setVisibility(View.VISIBLE);
        mediaPath = path;
        this.mimeType = mimeType;
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();

            mediaPlayer.start();

            updateProgress();

            // The seek bar counts whole seconds: a 185000 ms file gives max 185, and
            // onProgressChanged multiplies back by 1000.
            progressSeekBar.setMax(mediaPlayer.getDuration() / 1000);

            // seek bar progress is updated every 1 second (1000 millis)
            progressUpdater = new MediaProgressUpdater(this);
            handler.postDelayed(progressUpdater, 1000);

        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.reset();
            // If the failure came before a new updater was made, this removes a tick still pending
            // from an earlier play.
            handler.removeCallbacks(progressUpdater);
            playerLayout.setVisibility(View.GONE);
            Toast.makeText(this, "Cannot play this file", Toast.LENGTH_SHORT).show();
        }
    }


    public void SeeAll(View view) {
        // The shared media's "See all": the gallery of the media exchanged with this profile.
        startActivity(new Intent(this, Gallery.class).putExtra("targetID", targetId));
    }

    /**
     * Views are bound before any listener uses them, and mediaPlayer and handler are created here,
     * so playAudio and the controls depend on onCreate having run.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Intent profileIntent = getIntent();
        // Missing string extras come back null; only chatMode has a default.
        chatMode = profileIntent.getBooleanExtra("chatMode", true);
        targetName = profileIntent.getStringExtra("targetName");
        targetId = profileIntent.getStringExtra("targetID");
        targetUserName = profileIntent.getStringExtra("target_userName");
        channelName4 = profileIntent.getStringExtra("channel_name");

        activity = this;
        TextView userName = findViewById(R.id.UserName);
        Uri contactsUri = ContactsTable.contactsUri;
        // Both labels first show the contact name for targetId; in chat mode the header is then
        // replaced by the name looked up for channelName4.
        userName.setText(ContactNames.getContactName(this, targetId));

        TextView userInfo = findViewById(R.id.Contact);
        userInfo.setText(ContactNames.getContactName(this, targetId));

        if (chatMode) {
            userName.setText(ContactNames.getContactName(this, channelName4));
        }

      loadingDialog = new ProgressDialog(this);
       loadingDialog.setMessage("loading...");

        playerLayout = findViewById(R.id.player_layout);
        playerLayout.setVisibility(View.GONE);
        dueText = findViewById(R.id.mDue);
        durationText = findViewById(R.id.mDuration);
        passText = findViewById(R.id.mPass);

        stopButton = findViewById(R.id.btn_stop);
        playButton = findViewById(R.id.btn_play);
        exitButton = findViewById(R.id.btn_exit);
        progressSeekBar = findViewById(R.id.mSeekBar);
        // Opens the message screen with the same five extras this activity received, so it
        // addresses the same user or channel.
        findViewById(R.id.messageid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, DalnoVanChannelMessageActivity.class);
                intent.putExtra("chatMode", chatMode);
                intent.putExtra("target_userName", targetUserName);
                intent.putExtra("targetID", targetId);
                intent.putExtra("targetName", targetName);
                intent.putExtra("channel_name", channelName4);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

        });

        findViewById(R.id.call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallUtils.callContact(UserProfileActivity.this.activity, targetId, targetName);
            }
        });

        // Calls are offered only in chat mode.
        if (!chatMode){
            findViewById(R.id.call).setVisibility(View.GONE);
        }

        // A horizontal strip with reverseLayout and stackFromEnd both set.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
        linearLayoutManager.setOrientation(0);
        linearLayoutManager.setStackFromEnd(true);
        mediaAdapter = new MediaAdapter(this, mediaList, new ItemClickHandler(this, 3));
        mediaRecycler = findViewById(R.id.MediaRecycle);
        mediaRecycler.setLayoutManager(linearLayoutManager);
        mediaRecycler.setAdapter(mediaAdapter);

        mediaRecycler.setHasFixedSize(false);

        // The database query runs on AsyncTask's worker; results reach the UI through
        // UiUpdateTask.
        MessageLoadTask messageLoadTask = new MessageLoadTask();
        messageLoadTask.execute();

        // One MediaPlayer for the activity, reused by each playAudio call and released in
        // onDestroy.
        mediaPlayer = new MediaPlayer();
        handler = new Handler();
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek; progress set from code arrives with fromUser false
                // and leaves playback alone. Dragging to 42 seeks to 42000 ms.
                if (mediaPlayer != null && fromUser) {
                    mediaPlayer.seekTo(progress * 1000);
                }
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopButton.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
                // mediaPlayer is created in onCreate, so this resumes from the paused position;
                // the other branch would reload mediaPath with the stored mimeType.
                if (mediaPlayer != null) {
                    // resume playing
                    mediaPlayer.start();
                } else {
                    playAudio(mediaPath, mimeType);
                }
            }

        });

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausing keeps the position that the play button later resumes from.
                mediaPlayer.pause();
                stopButton.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops playback and cancels pending progress ticks; the play and stop buttons are
                // then reset before the card is hidden.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    if (handler != null)
                        handler.removeCallbacks(progressUpdater);
                    playButton.setVisibility(View.VISIBLE);
                    stopButton.setVisibility(View.GONE);

                }
                playerLayout.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Builds the same full-screen transparent dialog as openMedia's gif branch, but loads nothing
     * into messageImage itself.
     */
    public final void showGifDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.image_view);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View v = getLayoutInflater().inflate(R.layout.image_view, null);
        dialog.setContentView(v);
        messageImage = dialog.findViewById(R.id.msg_image);
        MaterialButton exitDialog = dialog.findViewById(R.id.exit_dialog);
        exitDialog.setOnClickListener(new DialogDismissListener(dialog));
        dialog.show();
    }

    /**
     * currentPosition here holds the seconds remaining, not the seconds elapsed. Example: duration
     * 185000 ms at position 60000 ms gives total 185 and remaining 125, so the labels read 01:00
     * passed, 03:05 total and 02:05 due.
     */
    public final void updateProgress() {
        int totalDuration = mediaPlayer.getDuration() / 1000;
        int currentPosition = (mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition()) / 1000;
        String passTime = formatTime((totalDuration - currentPosition));

        passText.setText(String.valueOf(passTime));

        durationText.setText(String.valueOf(formatTime(totalDuration)));

        dueText.setText(String.valueOf(formatTime(currentPosition)));
    }

    /**
     * Pads single digits: 7 becomes "07" and 42 stays "42". Zero returns "00", so 0 min 5 s shows
     * as "00:05".
     */
    public final String twoDigits(int paramInt) {
        if (paramInt == 0) {
            return "00";
        } else if ((paramInt / 10) == 0) {
            return "0" + paramInt;
        }
        return String.valueOf(paramInt);
    }

    /**
     * Only minutes and seconds are shown, and the modulo drops whole hours: 125 gives "02:05", and
     * 3725 (1 h 2 min 5 s) also gives "02:05".
     */
    public final String formatTime(int seconds) {
        int secs = seconds % 60;
        int minutes = seconds % 3600 / 60;
        return twoDigits(minutes) + ":" + twoDigits(secs);
    }

    /**
     * An inner class, so its query can read chatMode, targetId and channelName4 from the outer
     * activity.
     */
    public final class MessageLoadTask extends AsyncTask<Void, Void, Void> {
        public final UserProfileActivity activity = UserProfileActivity.this;
        public static final int DEFAULT_STATE = 0;

        @Override
        public final Void doInBackground(Void[] data) {

            AppDatabase appDatabase = AppDatabase.getInstance(getApplicationContext());
            // The log statement runs the by-user query on its own, separate from the query chosen
            // below.
            Log.d("Nimbus:ProfileActivity", "SaveTask: Nimbus_Messages " + appDatabase.database.messageDao().getMessagesByUser(targetId));
            List msgList = new ArrayList<>();
            // chatMode picks the query: messages for targetId, or messages for channelName4
            // otherwise.
            boolean loadByUser = chatMode;

            AppDatabase db = AppDatabase.getInstance(getApplicationContext());
            if (loadByUser) {
                msgList = db.database.messageDao().getMessagesByUser(targetId);
            } else {
                msgList = db.database.messageDao().getMessagesByChannel(channelName4);
            }

            // The queries run here on the worker thread; runOnUiThread passes the list to
            // UiUpdateTask on the main thread.
            runOnUiThread(new UiUpdateTask(this, msgList, 7));
            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

    }

    @Override
    public final boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Returns true without adding items, so the options menu stays empty.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(android.view.MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pending ticks are removed so no queued progressUpdater runs after the player is released. A
     * paused or stopped player skips stop() and is released directly.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (handler != null)
            handler.removeCallbacks(progressUpdater);
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

}
