/*
 * Handles the reply to the call post request: the base class parses the okhttp Response into its
 * response field, and then the status code is logged.
 */
package call.handlers;

import android.util.Log;

import app.chitchat.HttpBase;
import org.json.JSONException;

import okhttp3.Response;

public final class CallPostResponseHandler extends HttpBase {
    private static final String TAG = "Acme:NewGroupCall";

    @Override
    public final void onResult(Object payload)
            throws JSONException {
        super.onResult((Response) payload);
        Log.d(TAG, "call post response code: " + response.responseCode);
        // The JSON body is logged, pretty-printed with an indent of two, only when one was parsed.
        if (response.jsonObject != null) {
            Log.d(TAG, "call post response code: " + response.jsonObject.toString(2));
        }
    }
}
