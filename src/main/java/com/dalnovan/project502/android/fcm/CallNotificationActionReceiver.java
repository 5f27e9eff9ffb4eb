/*
 * Turns a call-notification action into a launch of SplashActivity, marked with the "RokFcmCall"
 * type and the caller id, and then stops HeadsUpNotificationService so that ringing and its notice
 * end. With a non-empty caller id, only the RECEIVE_CALL and DIALOG_CALL action types launch, and
 * any other type just stops the service. An empty or missing id launches with that id as it is.
 */
package com.dalnovan.project502.android.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalnovan.project502.android.main.SplashActivity;

public class CallNotificationActionReceiver extends BroadcastReceiver {

    private Context mContext;
    @Override
    public void onReceive(Context context, Intent intent) {
        this.mContext = context;
        // Without extras nothing happens at all, not even the service stop at the end.
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        String callerID = intent.getStringExtra("callerId");
        String actionType = intent.getStringExtra("ACTION_TYPE");
        if (callerID != null && !callerID.equalsIgnoreCase("")) {
            if (actionType.equalsIgnoreCase("RECEIVE_CALL")) {
                Intent dialIntent = new Intent(context, SplashActivity.class);
                dialIntent.putExtra("ExtraFcmType", "RokFcmCall");
                dialIntent.putExtra("ExtraCallerId", callerID);
                // NEW_TASK is required to start an activity from a receiver context. With
                // CLEAR_TOP and SINGLE_TOP, an existing SplashActivity on top gets the intent
                // through onNewIntent instead of a new copy being created.
                dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                dialIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                dialIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivity(dialIntent);
            } else if (actionType.equalsIgnoreCase("DIALOG_CALL")) {
                Intent dialIntent = new Intent(context, SplashActivity.class);
                dialIntent.putExtra("ExtraFcmType", "RokFcmCall");
                dialIntent.putExtra("ExtraCallerId", callerID);
                dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                dialIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                dialIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivity(dialIntent);
            }
        } else {
            Intent dialIntent = new Intent(context, SplashActivity.class);
            dialIntent.putExtra("ExtraFcmType", "RokFcmCall");
            dialIntent.putExtra("ExtraCallerId", callerID);
            dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            dialIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            dialIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mContext.startActivity(dialIntent);
        }

        // Runs after every branch. Stopping the service runs its onDestroy, which ends the
        // ringtone, the vibration and the audio focus.
        mContext.stopService(new Intent(mContext, HeadsUpNotificationService.class));


    }


}
