package com.dalnovan.project502.android.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;
import com.dalnovan.project502.android.fcm.NotificationLog;
import com.dalnovan.project502.android.invite.ChitChatInviteReceivedActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

import app.mimevik.BaseRtcActivity;

/**
 * The main screen: the tabs of the navigation graph under a bottom navigation bar, with a button
 * for the notification log above it.
 */
public class MainActivity
        extends BaseRtcActivity
{
    private static final String TAG = "MainActivity";

    /**
     * The last main screen created; RokFCMService hands it invitations that arrive in the
     * foreground.
     */
    public static MainActivity instance;

    public boolean pendingInvite = false;
    public String callerId;
    public String callerName;

    public View navigationView;
    public NavController navController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        instance = this;

        setContentView(R.layout.activity_main);
        NavHostFragment navHostFragment =
                (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        navController = navHostFragment.getNavController();

        // Each tab replaces the one before it, so the back stack holds at most the first tab.
        BottomNavigationView bottomNavigation = (BottomNavigationView) findViewById(R.id.nav_view);
        navigationView = bottomNavigation;
        bottomNavigation.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                NavOptions options = new NavOptions.Builder().setLaunchSingleTop(true)
                        .setPopUpTo(navController.getGraph().getStartDestinationId(), false).build();
                navController.navigate(item.getItemId(), null, options);
                return true;
            }
        });

        // The screen no tab leads to: the log of received pushes.
        findViewById(R.id.main_notifications).setOnClickListener(v -> startActivity(new Intent(this, NotificationLog.class)));

        if (savedInstanceState == null) {
            openMissedCaller(getIntent());
        }
    }

    /** A missed-call notice tapped while this screen runs reaches it here, as single-top. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openMissedCaller(intent);
    }

    /** A missed-call notification names the caller: open the conversation with them. */
    private void openMissedCaller(Intent intent) {
        String targetId = intent.getStringExtra("targetID");
        if (targetId != null) {
            Intent chatIntent = new Intent(this, DalnoVanChannelMessageActivity.class);
            chatIntent.putExtra("targetID", targetId);
            chatIntent.putExtra("chatMode", true);
            startActivity(chatIntent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An invitation that arrived while the app was open is shown now.
        if (pendingInvite) {
            pendingInvite = false;
            Intent inviteIntent = new Intent(this, ChitChatInviteReceivedActivity.class);
            inviteIntent.putExtra("ExtraFcmType", "RokFcmInvite");
            inviteIntent.putExtra("ExtraCallerId", callerId);
            inviteIntent.putExtra("ExtraCallerName", callerName);
            startActivity(inviteIntent);
        }
    }
}
