package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: the push token is made on this device, no server is asked.

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /** A completed task holding this process's token. */
    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
