/*
 * Responds to any broadcast by bringing up SplashActivity, clearing activities above an existing
 * instance of it. A receiver's Context is not an activity, so a new task must be allowed for the
 * start to work.
 */
package com.dalnovan.project502.android.twa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalnovan.project502.android.main.SplashActivity;

public class CustomTabReceiver extends BroadcastReceiver {

    public String TAG = "CustomTabReceiver";

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context, SplashActivity.class);

        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(i);
        Log.w(TAG, "onReceive");
    }
}
