/*
 * Reads the inviter from the intent and labels the screen with their name, or their id when no
 * name is given. Whichever answer the user picks is sent through InviteApi, and then the screen
 * returns to MainActivity. Both buttons go through answer and differ only in the status string.
 */
package com.dalnovan.project502.android.invite;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.main.MainActivity;

import org.json.JSONException;

import app.mimevik.BaseRtcActivity;
import chat.invite.InviteApi;

/**
 * Shows who sent an invitation (extras ExtraCallerId and ExtraCallerName) and accepts or
 * declines it, then goes back to the main screen.
 */
public class ChitChatInviteReceivedActivity
        extends BaseRtcActivity
{
    private static final String TAG = "ChitChatInviteReceived";

    public String callerId;
    public String callerName;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // ExtraFcmType is only logged and does not change the screen.
        Log.d(TAG, "onCreate type=" + intent.getStringExtra("ExtraFcmType"));
        callerId = intent.getStringExtra("ExtraCallerId");
        callerName = intent.getStringExtra("ExtraCallerName");

        setContentView(R.layout.activity_invite_received);
        ((TextView) findViewById(R.id.tvInviter)).setText(
                getString(R.string.invite_received, callerName == null ? callerId : callerName));
        findViewById(R.id.btnAccept).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                answer("accepted");
            }
        });
        findViewById(R.id.btnDecline).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                answer("declined");
            }
        });
    }

    public final void answer(String status) {
        // A JSONException is only logged, and the screen still moves on, so the user leaves even
        // if the answer was not sent.
        try {
            InviteApi.updateInviteStatus(this, status, callerId);
        } catch (JSONException e) {
            Log.e(TAG, "answer " + e.getMessage());
        }
        // Opens a new main screen and closes this one, whatever the outcome of the call.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
