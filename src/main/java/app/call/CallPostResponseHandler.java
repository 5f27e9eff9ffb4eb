package app.call;

import android.util.Log;

import app.chitchat.HttpBase;

import org.json.JSONException;

import sc.b0;

public final class CallPostResponseHandler extends HttpBase {
  @Override
  public final void onResult(Object result) throws JSONException {
    super.onResult((b0) result);
    Log.d("CallUtils", "call post response code: " + response.code);
    // json is checked because it can be null. toString(2) pretty-prints with a two-space indent.
    if (response.json != null)
      Log.d("CallUtils", "call post response code: " + response.json.toString(2));
  }
}
