/*
 * Starts a call from the channel screen. In chat mode it calls the single peer through CallUtils.
 * In group mode it needs an RTC token: with none, it shows the progress dialog and requests one
 * over HTTP through RtcTokenCallback. With a token, it opens the group call screen and passes the
 * channel, call log id, token and mode as extras.
 */
package app.chat.handlers;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import app.call.CallUtils;

import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.agora.openvcall.ui.NewCallActivity_Group_Call;
import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

/**
 * Click listener for initiating audio/video calls to 1-to-1 and group chat channels.
 */
public final class CallButtonClickListener implements View.OnClickListener {

    public final DalnoVanChannelMessageActivity activity;

    public CallButtonClickListener(DalnoVanChannelMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.isChatMode) {
            Log.d("Alex testing","One to One Call mPeer Id: " + activity.channelName + "mPeer_UserName"+ activity.peerName +" Thanks you" +activity.isChatMode );
            Log.d("Alex Doe call log", "Target id :" + activity.channelName + " mTarget Name" + activity.peerName);
            // In chat mode channelName holds the peer's id and peerName their display name.
            CallUtils.callContact(activity, activity.channelName, activity.peerName);

        } else {
            Log.d("Alex Doe","Hello Group Call button Click");
            Log.d("Alex testing","Group call clicked Key calling channel : " + activity.channelName3 + " Key Call Log Id : " + activity.callLogId + " Key RTC Token: " + activity.rtcToken + " Key calling peer " + activity.isChatMode + "Flag activity new task" + Intent.FLAG_ACTIVITY_NEW_TASK);
            // When the token is null this click only starts the fetch; it does not open the call
            // screen itself.
            if (activity.rtcToken == null) {
                final DalnoVanChannelMessageActivity activity = this.activity;
                String contactId = activity.channelName3;
                // The contact id is URL-encoded before it is put into the token URL template from
                // resources.
                String url = activity.getString(R.string.rtc_get_chitchat_token, Uri.encode(contactId));
                Log.d("DalnoVan:ChannelMessage", "getRtcToken rtcTokenUrl: " + url);
                // ChatUpdateRunnable with a non-zero mode only shows the progress dialog.
                activity.runOnUiThread(new ChatUpdateRunnable(activity, 1));
                new RtcTokenCallback(activity, contactId).httpGet(url);
            } else {
                Intent i = new Intent(activity.getApplicationContext(), NewCallActivity_Group_Call.class);
                i.putExtra("key-calling-channel", activity.channelName3);
                i.putExtra("key-call-log-id", activity.callLogId);
                i.putExtra("key-rtc-token", activity.rtcToken);
                // This is the group branch, so the value passed here is always false.
                i.putExtra("key-calling-peer", activity.isChatMode);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(i);
            }
        }
    }
}
