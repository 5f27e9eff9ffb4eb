/*
 * Full-screen activity that plays a bundled video and shows a skip image after 10 seconds. It
 * opens MainActivity in a fresh task when the image is tapped or 38 seconds after creation,
 * whichever comes first. All delayed work goes through one main-looper Handler, so skipping or
 * destroying the activity cancels every pending callback at once.
 */
package com.dalnovan.project502.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dalnovan.project502.android.main.MainActivity;

import androidx.appcompat.app.AppCompatActivity;

public class ad_layout extends AppCompatActivity {

    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so this call must stay ahead
        // of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ad_layout);
        VideoView videoView = (VideoView) findViewById(R.id.vdVw);
        final ImageView imageView = (ImageView) findViewById(R.id.imageView5);

        handler = new Handler(Looper.getMainLooper());
        // Show the skip image after 10 seconds
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imageView.setVisibility(View.VISIBLE);
            }
        }, 10000);
        // Automatic exit after 38000 ms, run on the main thread like the skip reveal.
        handler.postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                // CLEAR_TASK together with NEW_TASK removes this activity and the rest of its
                // task, so Back from MainActivity does not return to the video.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        }, 38000);

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/2131886099");

        videoView.setMediaController(mediaController);
        videoView.setVideoURI(uri);
        videoView.requestFocus();
        videoView.start();
        videoView.setMediaController(null);

        imageView.setClickable(true);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null removes both pending runnables, so after a skip the 38-second exit
                // cannot start MainActivity a second time.
                handler.removeCallbacksAndMessages(null);
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // handler is null only if onCreate failed before creating it. Clearing it here stops a
        // posted callback from starting MainActivity after this activity is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
