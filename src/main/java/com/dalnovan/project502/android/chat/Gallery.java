/*
 * Shows the stored messages of one contact in a list. On a tap it downloads the item behind a
 * progress dialog, then shows or plays it. onCreate wires the views and starts LoadMediaTask,
 * which reads the messages on a background thread and hands them to UiUpdateRunnable on the UI
 * thread. onMessageClick picks the download path by message type. openFile plays audio in one
 * MediaPlayer reused across taps and posts a ProgressUpdateRunnable on the handler.
 * onUploadFinished and onDestroy take that runnable back off the handler.
 */
package com.dalnovan.project502.android.chat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.ChannelMessageAdapter;
import app.chat.MediaAdapter;
import app.chat.handlers.AvatarUrlCallback;
import app.chat.handlers.GalleryMessageCallback;
import app.chat.handlers.ProgressUpdateRunnable;
import app.chat.handlers.UiUpdateRunnable;
import app.media.ChatMessageHelper;
import app.media.RtmFileDownloader;
import app.messages.AppDatabase;
import app.model.ChatMessage;
import app.rtm.RtmClientManager;

import com.dalnovan.project502.android.R;

import io.agora.rtm.RtmFileMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.text.Charsets;

/**
 * The media exchanged with one contact ("targetID"): a tapped picture is fetched and shown large,
 * a tapped file is fetched and opened (audio plays here, video in the video player).
 */
public class Gallery extends AppCompatActivity implements ChannelMessageAdapter.OnItemClickListener {
    public String targetId;
    public ArrayList<ChatMessage> mediaItems = new ArrayList<>();
    public MediaAdapter mediaAdapter;
    public RecyclerView mediaRecycler;
    public ProgressDialog progressDialog;
    public ImageView avatarImageView;
    public MediaPlayer mediaPlayer;
    public AppCompatSeekBar seekBar;
    public CardView playerLayout;
    public TextView timeText;
    public Handler handler;
    public ProgressUpdateRunnable progressUpdater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery);
        targetId = getIntent().getStringExtra("targetID");
        avatarImageView = findViewById(R.id.avatar);
        playerLayout = findViewById(R.id.player_layout);
        seekBar = findViewById(R.id.mSeekBar);
        timeText = findViewById(R.id.mPass);
        mediaRecycler = findViewById(R.id.MediaRecycle);
        mediaAdapter = new MediaAdapter(this, mediaItems, this);
        mediaRecycler.setLayoutManager(new LinearLayoutManager(this));
        mediaRecycler.setAdapter(mediaAdapter);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("loading...");
        handler = new Handler();
        mediaPlayer = new MediaPlayer();
        new LoadMediaTask().execute();
    }

    @Override
    public void onMessageClick(ChatMessage message) {
        // openFile is where this dialog is dismissed.
        progressDialog.show();
        if (message.rtmMessage instanceof RtmFileMessage) {
            // File messages go through the RTM file download; GalleryMessageCallback is also given
            // the tapped message.
            RtmFileDownloader.downloadFile(this, RtmClientManager.getInstance().getRtmClient(), (RtmFileMessage) message.rtmMessage, new GalleryMessageCallback(this, message));
        } else {
            // Any other message carries its media id in its text. The raw bytes are decoded as
            // UTF-8, ChatMessageHelper extracts the id, and that id drives a media download.
            String mediaId = ChatMessageHelper.getImageMediaId(new String(message.rtmMessage.getRawMessage(), Charsets.UTF_8));
            RtmFileDownloader.downloadMediaFile(this, RtmClientManager.getInstance().getRtmClient(), mediaId, new AvatarUrlCallback(this, message));
        }
    }

    /**
     * A picture has been fetched: the player of an earlier file gives way to it.
     */
    public void onUploadFinished() {
        // Removes the pending progress update so it stops touching the player views that are about
        // to be hidden.
        handler.removeCallbacks(progressUpdater);
        playerLayout.setVisibility(View.GONE);
    }

    /**
     * A fetched file: audio plays here with its progress, video opens in the video player.
     */
    public void openFile(String path, String mimeType) {
        progressDialog.dismiss();
        // A null type falls through to the audio path. Any type containing "video", such as
        // "video/mp4", goes to Video_Player with the path and leaves the audio player untouched.
        if (mimeType != null && mimeType.contains("video")) {
            startActivity(new Intent(this, Video_Player.class).putExtra("Path", path));
            return;
        }
        try {
            // The single player is reused, so it must be reset before each new source. prepare()
            // is synchronous and blocks until the file is ready.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
            avatarImageView.setVisibility(View.GONE);
            playerLayout.setVisibility(View.VISIBLE);
            // The seek bar counts whole seconds, so a 95,500 ms track gives a maximum of 95.
            seekBar.setMax(mediaPlayer.getDuration() / 1000);
            progressUpdater = new ProgressUpdateRunnable(this);
            // The first progress update runs one second after playback starts.
            handler.postDelayed(progressUpdater, 1000);
        } catch (IOException e) {
            e.printStackTrace();
            // If the player cannot open the file, it is reset and the player card is hidden, so no
            // stale progress stays on screen.
            mediaPlayer.reset();
            handler.removeCallbacks(progressUpdater);
            playerLayout.setVisibility(View.GONE);
            Toast.makeText(this, "Cannot play this file", Toast.LENGTH_SHORT).show();
        }
    }

    public void updateProgress() {
        // Shows elapsed and total time in whole seconds, for example "12 / 95".
        timeText.setText(mediaPlayer.getCurrentPosition() / 1000 + " / " + mediaPlayer.getDuration() / 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The update is removed before the player is released, so no queued update reads a
        // released player.
        handler.removeCallbacks(progressUpdater);
        mediaPlayer.release();
    }

    /**
     * Reads the stored messages of the contact off the main thread.
     */
    public final class LoadMediaTask extends AsyncTask<Void, Void, Void> {
        public final Gallery gallery = Gallery.this;

        @Override
        protected Void doInBackground(Void... voids) {
            // This runs on a background thread. The raw List is handed to UiUpdateRunnable on the
            // UI thread, together with this task and 0.
            List messages = AppDatabase.getInstance(gallery).database.messageDao().getMessagesByUser(targetId);
            runOnUiThread(new UiUpdateRunnable(this, messages, 0));
            return null;
        }
    }
}
