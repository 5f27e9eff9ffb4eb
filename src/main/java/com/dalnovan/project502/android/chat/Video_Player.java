/*
 * Plays a video file full screen with standard playback controls. onCreate makes the status bar
 * transparent and draws the content beneath it. It then loads the file named by the Path intent
 * extra and starts playback at once.
 */
package com.dalnovan.project502.android.chat;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnovan.project502.android.R;

import app.media.FileUtils;

public class Video_Player extends AppCompatActivity {


    public String videoPath="";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window w = getWindow(); // in Activity's onCreate() for instance
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.video_player);


        // Replaces the empty default; getStringExtra returns null when the extra is absent.
        videoPath = getIntent().getStringExtra("Path");

        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        // FileUtils turns the file path into a URI before it is handed to the view.
        videoView.setVideoURI(FileUtils.getFileProviderUri(this, videoPath));

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        mediaController.setMediaPlayer(videoView);
        videoView.setMediaController(mediaController);

        videoView.start();





    }




}
