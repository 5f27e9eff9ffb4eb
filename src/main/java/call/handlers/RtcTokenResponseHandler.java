/*
 * Handles the RTC token reply for a one-to-one call: once the base class parses the Response, a
 * "token" field is saved to activity.rtcToken and passed straight to joinChannel with
 * pendingCallId and the configured uid.
 */
package call.handlers;

import android.util.Log;

import app.chitchat.HttpBase;
import com.dalnovan.project502.android.agora.openvcall.ui.NewCallActivity;

import org.json.JSONException;

import okhttp3.Response;

public final class RtcTokenResponseHandler extends HttpBase {
    private static final String TAG = "Acme:NewGroupCall";

    public final NewCallActivity activity;

    public RtcTokenResponseHandler(NewCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object payload)
            throws JSONException {
        super.onResult((Response) payload);
        Log.i(TAG, "getRtcToken HttpResponse " + payload);
        // If the token is absent or there is no JSON body, no join is attempted.
        if (response.jsonObject != null && response.jsonObject.has("token")) {
            activity.rtcToken = response.jsonObject.getString("token");
            Log.i(TAG, "getRtcToken onResponse: rtcToken : " + activity.rtcToken);
            activity.joinChannel(activity.pendingCallId, activity.config.uid, activity.rtcToken);
        }
        // Runs on the UI thread and closes the progress dialog on both outcomes, so the spinner
        // never stays open after a reply.
        activity.runOnUiThread(() -> activity.progressDialog.dismiss());
    }
}
