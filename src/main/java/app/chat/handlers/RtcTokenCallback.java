/*
 * Handles the reply to an RTC token request for a group call. When the JSON holds a "token", it
 * stores the token on the activity and starts the group-call screen. That screen gets the calling
 * channel, the activity's channel name as the call-log id, the token and the chat-mode flag. In
 * every case it then hides the keyboard and dismisses the progress dialog on the UI thread.
 */
package app.chat.handlers;

import android.content.Intent;
import android.util.Log;

import com.dalnovan.project502.android.agora.openvcall.ui.NewCallActivity_Group_Call;
import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

import org.json.JSONException;

import app.chitchat.HttpBase;
import app.mimevik.BaseRtcActivity;

import okhttp3.Response;

public final class RtcTokenCallback
extends HttpBase {
    public final DalnoVanChannelMessageActivity activity;
    private final String channelName;

    public RtcTokenCallback(DalnoVanChannelMessageActivity activity, String channelName) {
        this.activity = activity;
        this.channelName = channelName;
    }

    @Override
    public final void onResult(Object object) throws JSONException {
        Response apiPayload = (Response)object;
        // super.onResult fills this.response, and the token check on the next lines depends on it.
        super.onResult(apiPayload);
        Log.i("DalnoVan:ChannelMessage", "getRtcToken HttpResponse " + apiPayload);
        // With no body or no token, no call screen starts, but the dialog is still dismissed
        // below.
        if (this.response.jsonObject != null && this.response.jsonObject.has("token")) {
            BaseRtcActivity inp = this.activity;
            String string2 = this.response.jsonObject.getString("token");
            int n = DalnoVanChannelMessageActivity.NO_ID;
            inp.rtcToken = string2;
            Log.i("DalnoVan:ChannelMessage", "getRtcToken onResponse: rtcToken : " + this.activity.rtcToken);
            Intent intent = new Intent(this.activity.getApplicationContext(), NewCallActivity_Group_Call.class);
            intent.putExtra("key-calling-channel", this.channelName);
            // The call-log id comes from the activity's channelName, while the calling channel is
            // the name this callback was built with.
            intent.putExtra("key-call-log-id", this.activity.channelName);
            intent.putExtra("key-rtc-token", this.activity.rtcToken);
            intent.putExtra("key-calling-peer", this.activity.isChatMode);
            // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK, which is set because the activity is
            // started from the application context.
            intent.setFlags(0x10000000);
            this.activity.startActivity(intent);
        }
        this.activity.runOnUiThread(() -> this.activity.hideKeyboard());
        // The dialog the call button showed while the token was fetched.
        this.activity.runOnUiThread(() -> this.activity.progressDialog.dismiss());
    }
}
