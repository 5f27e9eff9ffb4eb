/*
 * HTTP callback for the call-post request that only logs the status code and, if there is one, the
 * JSON body.
 */
package app.call;

import android.util.Log;

import app.chitchat.HttpBase;

import org.json.JSONException;

import okhttp3.Response;

public final class CallPostResponseHandler extends HttpBase {
  @Override
  public final void onResult(Object result) throws JSONException {
    // Must run first: the base handler fills response, which the following lines read.
    super.onResult((Response) result);
    Log.d("CallUtils", "call post response code: " + response.responseCode);
    // Despite the repeated label, this second line logs the JSON body, indented two spaces.
    if (response.jsonObject != null)
      Log.d("CallUtils", "call post response code: " + response.jsonObject.toString(2));
  }
}
