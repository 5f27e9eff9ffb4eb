package app.chitchat;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.R;

import org.json.JSONException;

/**
 * Fetches the account details, saves them, posts them back, and registers the profile id when no
 * device id exists yet.
 */
public class ChitChatAccount extends HttpBase {

    /**
     * Set by fetchAccountDetails and used in onResult, so it must be assigned before the request
     * is sent.
     */
    public Activity activity;

    // This is the callback for the result
    @Override
    public void onResult(Object result) {
        try {
            super.onResult(result);
        } catch (JSONException e) {
            Log.e("ChitChatAccountHttp", "onResult JSONException=" + e.getMessage());
        }
        Log.i("ChitChatAccountHttp", "onCreate get account response code=" + response.responseCode);
        // Update the account details with data from the chitchat server
        if (ROKApplication.instance.saveUserDetails(activity, response.jsonObject, "chitchat", null)) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    ROKApplication.instance.postAccountDetails(activity, null);
                }
            });
            String deviceId = ROKApplication.instance.getDeviceID();
            Log.i("ChitChatAccountHttp", "getAccountDetails deviceId=" + deviceId);
            // A null device id means this login has no registration yet, so the user id is posted
            // as the profile id.
            if (deviceId == null) {
                // You need to register your login with your profile id please
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        ROKApplication.instance.postProfileId(ROKApplication.instance.getUserID(), activity);
                    }
                });
            }
        } else {
            Log.i("ChitChatAccountHttp", "getAccountDetails saveUserDetails failed");
        }
    }


    /**
     * Retrieve the account details.
     * @param context - Activity that is kept for the callback
     */
    public final void fetchAccountDetails(Activity context) {
        // Save this for callback
        activity = context;
        // Launch HTTP Get in a task
        String url = context.getString(R.string.get_account_details);
        httpGet(url);
    }

}
