/*
 * Plays the video whose address arrives in the url extra, with playback controls attached. When
 * playback completes it shows a dialog whose buttons are handled by DialogAction in mode 1 and by
 * CancelListener. Playback pauses in onPause and restarts in onResume. The static hook exposes the
 * private superOnBackPressed to those listener classes.
 */
package com.dalnovan.project502.android.videoPlayer;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnovan.project502.android.R;

import actions.DialogAction;
import listeners.CancelListener;

public class videoPlayer extends AppCompatActivity {

    // Lets the dialog listeners run the default back-press handling of this activity
    public static void callSuperOnBackPressed(videoPlayer player) {
        player.superOnBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView (R.layout.activity_video_player);
        VideoView view = findViewById (R.id.videoView);
        Intent  intent = getIntent();
        Uri videoUri = Uri.parse(intent.getStringExtra("url"));

        view.setVideoURI(videoUri);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(view);
        view.setMediaController(mediaController);
        // Playback starts inside onCreate. onResume then calls start again right after, on first
        // launch.
        view.start();
        view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public final void onCompletion(MediaPlayer mp) {
                AlertDialog.Builder builder = new AlertDialog.Builder(videoPlayer.this);
                builder.setMessage("Thank you for trying StreamBox videos, try our StreamBox app to see much more!");
                builder.setTitle("StreamBox");
                // The dialog cannot be canceled, so neither back nor an outside tap closes it.
                // Only its two buttons can close it.
                builder.setCancelable(false);
                builder.setPositiveButton("Try StreamBox", new DialogAction(videoPlayer.this, 1));
                builder.setNegativeButton("Cancel", new CancelListener(videoPlayer.this));

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }

    @Override
    public final void onPause() {
        super.onPause();
        VideoView view = findViewById (R.id.videoView);
        // The view is looked up again each time rather than kept in a field.
        view.pause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        VideoView view = findViewById (R.id.videoView);
        view.start();
    }

    private void superOnBackPressed() {
        // Runs the inherited AppCompatActivity back handling, which an outside class cannot call
        // through super.
        super.onBackPressed();
    }
}
