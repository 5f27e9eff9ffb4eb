package com.google.firebase.messaging;

// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: whoever plays the push server starts the
// service with the push's extras in the Intent; handleIntent runs on a background thread and hands them on
// as a RemoteMessage.

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "push");
        thread.setDaemon(true);
        return thread;
    });

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        executor.execute(() -> {
            handleIntent(intent);
            stopSelf(startId);
        });
        return START_NOT_STICKY;
    }

    public void handleIntent(Intent intent) {
        if (intent.getExtras() != null) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }
}
