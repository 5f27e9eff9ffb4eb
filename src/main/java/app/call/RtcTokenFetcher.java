/*
 * Runnable that requests an RTC token for the activity's pending call id and, when the response
 * carries one, stores it on the activity.
 */
package app.call;

import android.net.Uri;
import android.util.Log;

import app.chitchat.HttpBase;

import com.dalnovan.project502.android.Calls.CallActivity;
import com.dalnovan.project502.android.R;

import org.json.JSONException;

import okhttp3.Response;

public final class RtcTokenFetcher implements Runnable {
  public final CallActivity activity;
  public RtcTokenFetcher(CallActivity owner) {
    activity = owner;
  }
  @Override
  public final void run() {
    CallActivity current = CallActivity.current;
    // The channel (pendingCallId) is URI-encoded before it is inserted into the token URL template.
    String rtcTokenUrl = activity.getString(R.string.rtc_get_chitchat_token, Uri.encode(activity.pendingCallId));
    Log.d("CallActivity", "getRtcToken rtcTokenUrl: " + rtcTokenUrl);

    // The anonymous HttpBase callback parses the reply, and httpGet starts the request.
    new HttpBase() {
      @Override
      public final void onResult(Object result) throws JSONException {
        Response httpResponse = (Response) result;
        // Runs before response.jsonObject is read below.
        super.onResult(httpResponse);
        CallActivity instance = CallActivity.current;
        Log.i("CallActivity", "getRtcToken HttpResponse " + httpResponse);
        // A reply that has no JSON body or no "token" key leaves rtcToken unchanged, and no error
        // is raised.
        if (response.jsonObject != null && response.jsonObject.has("token")) {
          // The token is written to the activity this fetcher was built with, not to
          // CallActivity.current.
          RtcTokenFetcher.this.activity.rtcToken = response.jsonObject.getString("token");
          Log.i("CallActivity", "getRtcToken onResponse: rtcToken received");
        }
      }
    }.httpGet(rtcTokenUrl);
  }
}
