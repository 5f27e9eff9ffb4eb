/*
 * Posts the user id to the profile-id endpoint and hands the response to the application for
 * saving. The body is {"account": <URI-encoded userId>}. If building it fails, the error is logged
 * and an empty object is posted instead. The result handler logs the code and the indented JSON,
 * then passes the possibly null jsonObject, the key "profile" and targetClass to saveUserDetails.
 */
package app.account;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.R;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Response;

/**
 * The type Post profile id.
 */
public final class PostProfileIdTask implements Runnable {
    public final ROKApplication application;

    public final String userId;

    public final Activity activity;

    public final Class targetClass;

    /**
     * Instantiates a new Post profile id.
     *
     * @param application the application
     * @param userId      the user id
     * @param activity    the activity
     */
    public PostProfileIdTask(ROKApplication application,
        String userId, Activity activity) {
        this.application = application;
        this.userId = userId;
        this.activity = activity;
        // The only constructor sets targetClass to null, so saveUserDetails receives null here.
        this.targetClass = null;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {

        Log.d("ROKApplication", "postProfileId userId=" + userId);

        final String profileIdUrl = application.getString(R.string.url_post_profile_id);

        Log.d("ROKApplication", "postProfileId url=" + profileIdUrl);

        JSONObject json = new JSONObject();
        try {
            // Uri.encode percent-escapes reserved characters, e.g. "a b@c" becomes "a%20b%40c".
            json.put("account", Uri.encode(userId));
        } catch (JSONException e) {
            Log.e("ROKApplication", "JSONException creating body for logout");
        }

        new app.chitchat.HttpBase() {

            @Override
            public final void onResult(Object result) throws JSONException {
                super.onResult((Response) result);

                Log.i("ROKApplication", "postProfileId response code " + response.responseCode);
                Log.i("ROKApplication", "postProfileId response string = "
                    + (response.jsonObject == null ? "null" : response.jsonObject.toString(2)));

                application.saveUserDetails(activity, response.jsonObject, "profile", targetClass);
            }

        }.postJson(profileIdUrl, json);
    }
}
