package com.dalnovan.project502.android.chat;

import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.chat.handlers.NotificationIntentTask;

/**
 * Opened by a message notification: looks up the chat of the push (targetID, chatMode,
 * target_userName) and opens it, then closes.
 */
public class NotificationLoadingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AsyncTask.execute(new NotificationIntentTask(this, getIntent().getStringExtra("targetID"),
                getIntent().getStringExtra("chatMode"), getIntent().getStringExtra("target_userName")));
    }
}
