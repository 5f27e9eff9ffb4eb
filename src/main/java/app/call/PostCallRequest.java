/*
 * Background task that posts the callee's id as JSON to the call endpoint and leaves the response
 * to CallPostResponseHandler, which only logs it.
 */
package app.call;

import android.app.Activity;
import android.util.Log;

import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class PostCallRequest implements Runnable {

  public final String calleeId;
  public final Activity activity;

  /**
   * The activity is used only to read the endpoint URL from string resources.
   */
  public PostCallRequest(String calleeId, Activity owner) {
    super();
    this.calleeId = calleeId;
    activity = owner;
  }

  @Override
  public final void run() {
    ROKApplication.instance.getUserID();
    JSONObject data = new JSONObject();
    try {
      // If this put fails, the request is still sent with whatever data already holds.
      data.put("callee_user_id", calleeId);
    } catch (JSONException exception) {
      Log.e("CallUtils", "JSONException creating body for logout");
    }
    String url = activity.getString(R.string.url_call_post);
    Log.d("CallUtils", "call post url: " + url);
    Log.d("CallUtils", "call post data: " + data.toString());

    // The body is a single field, for example {"callee_user_id":"12345"}.
    new CallPostResponseHandler().postJson(url, data);
  }
}
