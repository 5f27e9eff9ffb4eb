/*
 * Registers account details with the server and then opens the next screen. run reads the device
 * id, and without one it only logs. With one it formats the post_account_details URL from device
 * id, user id and user name, then posts a body shaped {"profile": {email, firstName, lastName}}.
 * Its result handler marks the device registered, stores any returned chitchat user_id and starts
 * RTM login for the same activity and target class. The navigation step runs after postJson
 * returns, whether or not a device id existed.
 */
package app.account;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.rtm.RtmClientManager;
import okhttp3.Response;

/**
 * The type Post account details task.
 */
public final class PostAccountDetailsTask implements Runnable {

    public final ROKApplication application;

    public final Activity activity;
    /**
     * May be null, and then the task posts but opens no screen.
     */
    public final Class targetClass;

    /**
     * Instantiates a new Post account details task.
     *
     * @param application the application
     * @param activity    the activity
     * @param targetClass the target class
     */
    public PostAccountDetailsTask(ROKApplication application, Activity activity, Class targetClass) {
        this.application = application;
        this.activity = activity;
        this.targetClass = targetClass;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        final String deviceId = ROKApplication.instance.getDeviceID();
        Log.i("ROKApplication", "postAccountDetails deviceId=" + deviceId);

        if (deviceId != null) {
            // Do post of account details
            final String userName = application.getUserName();
            final String accountUrl =
                application.getString(R.string.post_account_details, deviceId,
                    application.getUserID(), userName);
            Log.i("ROKApplication", "postAccountDetails url=" + accountUrl);
            try {
                JSONObject profile = new JSONObject();
                profile.put("email", application.getChitChatEmail());
                profile.put("firstName", application.getFirstName());
                profile.put("lastName", application.getLastName());

                Log.i("ROKApplication", "postAccountDetails profile=" + profile.toString());

                JSONObject json = new JSONObject();
                json.put("profile", profile);

                new app.chitchat.HttpBase() {

                    @Override
                    public final void onResult(Object result) throws JSONException {
                        super.onResult((Response) result);
                        Log.i("ROKApplication", "postAccountDetails response=" + response.jsonObject);

                        Log.i("ROKApplication", "postAccountDetails response code=" + response.responseCode);
                        // Set for any result that reaches this handler; the response code is only
                        // logged, never checked.
                        PrefsStore.putPrefBoolean("isRegistered", true);
                        // Login starts only when the body has a chitchat object. The user_id
                        // inside it is optional, and when it is missing the stored user id is left
                        // as it was.
                        if (response.jsonObject != null && response.jsonObject.has("chitchat")) {
                            JSONObject json = response.jsonObject.getJSONObject("chitchat");
                            if (json.has("user_id"))
                                application.setUserId(json.getString("user_id"));
                            RtmClientManager.getInstance().fetchTokenAndLogin(activity, targetClass);
                        }
                    }

                }.postJson(accountUrl, json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.i("ROKApplication", "postAccountDetails failed = no deviceID");
        }

        if (targetClass != null) {
            // setFlags first replaces any default flags. NEW_TASK with CLEAR_TASK makes the target
            // the root of a fresh task, and NO_HISTORY drops it from the stack once the user
            // leaves it.
            Intent intent = new Intent(application.getApplicationContext(), targetClass);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
    }
}
