/*
 * Logs the dialed number from an outgoing-call broadcast and takes no other action. getStringExtra
 * yields null when the extra is absent, so null is logged in that case.
 */
package com.dalnovan.project502.android.ui.calling.connectionservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ChitChatCallReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive (Context context, Intent intent) {
        // Get the dialed outgoing destination phone number from the intent
        String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
        Log.d("ChitChatCallReceiver", "PROCESS_OUT_GOING_CALL received, Phone number: " + phoneNumber);
    }
}
