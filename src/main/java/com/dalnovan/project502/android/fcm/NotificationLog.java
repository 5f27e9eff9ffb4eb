/*
 * Shows the notification log screen. onCreate inflates the layout, prepares the recycler and hands
 * this activity to LogLoaderTask, which loads the log in the background. The back button opens
 * MainActivity and finishes this screen.
 */
package com.dalnovan.project502.android.fcm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.main.MainActivity;

import androidx.appcompat.app.AppCompatActivity;

import app.notifications.LogLoaderTask;
import app.notifications.NotificationAdapter;

public class NotificationLog extends AppCompatActivity {

    private ImageView backHome;
    /**
     * Public, along with chatRecycle and layoutManager. onCreate builds layoutManager but does not
     * attach it to chatRecycle itself.
     */
    public NotificationAdapter adapter;
    public RecyclerView chatRecycle;
    public LinearLayoutManager layoutManager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_log);

        backHome = findViewById(R.id.backHome);
        chatRecycle = findViewById(R.id.chatRecycle);
        layoutManager = new LinearLayoutManager(this);
        // Tells the RecyclerView that item changes will not resize it, so it can skip a full
        // relayout.
        chatRecycle.setHasFixedSize(true);
        // Load the notification log in the background

        new LogLoaderTask(this).execute();

        backHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intentMain = new Intent(NotificationLog.this, MainActivity.class);
                startActivity(intentMain);
                // finish removes this screen from the back stack, so pressing back from
                // MainActivity does not return here.
                finish();
            }
        });
    }

}
