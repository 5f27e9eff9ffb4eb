/*
 * Runs on a background thread to log the current user into the RTM client. A stored access token
 * is used directly. Without one but with a user id, it requests a token over HTTP, and
 * TokenResponseHandler completes the login and may open targetActivity. With neither, it only logs
 * an error.
 */
package app.rtm;

import android.content.Context;
import android.util.Log;

import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.R;

import auth.AccessTokenStore;

public final class TokenFetchTask implements Runnable {
    public final RtmClientManager manager;
    public final Context context;
    public final Class targetActivity;

    public void run() {
        final String userId = ROKApplication.instance.getUserID();
        final String rtmTokenUrl = context.getString(R.string.rtm_get_chitchat_token);
        Log.d("RTMClient", "getRtmToken[1] userId: " + userId + " rtmTokenUrl: " + rtmTokenUrl);

        if (AccessTokenStore.getAccessToken(context) != null) {
            final String rtmToken = AccessTokenStore.getAccessToken(context);
            Log.d("RTMClient", "getRtmToken got accessToken");

            // The first login of a process creates the client.
            if (manager.client == null) {
                manager.initRtmClient(context);
            }
            // initRtmClient can leave client null after an exception, so client is checked again
            // before login.
            if (manager.client != null) {
                manager.client.login(rtmToken, userId, new LoginCallback());
            }
        } else if (userId != null) {
            Log.d("RTMClient", "getRtmToken[2] userId: " + userId + " rtmTokenUrl: " + rtmTokenUrl);
            // targetActivity is used only on this path, by the response handler once the reply
            // arrives.
            new TokenResponseHandler(this, userId).httpGet(rtmTokenUrl);

        } else {
            Log.e("RTMClient", "getRtmToken failed userId: " + userId + " rtmtoken: " + AccessTokenStore.getAccessToken(context));
        }
    }

    public TokenFetchTask(RtmClientManager rtmClientManager, Context context, Class targetClass) {
        this.manager = rtmClientManager;
        this.context = context;
        this.targetActivity = targetClass;
    }
}
