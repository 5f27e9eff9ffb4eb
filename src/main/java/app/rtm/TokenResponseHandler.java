/*
 * Handles the HTTP reply to an RTM token request started by TokenFetchTask. When the JSON body has
 * a token, it saves a non-empty one in preferences, creates the client if needed and logs in as
 * userId. Whether or not a token arrived, it then starts targetActivity when one was given.
 */
package app.rtm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;

import app.account.PrefsStore;
import app.chitchat.HttpBase;
import okhttp3.Response;
import auth.AccessTokenStore;

public final class TokenResponseHandler extends HttpBase {
    public final TokenFetchTask tokenFetchTask;
    public final String userId;

    @Override
    public final void onResult(Object objtuserId) throws JSONException {

        Response apiResponse = (Response) objtuserId;
        // Passes the reply to HttpBase before the token is read from response.jsonObject.
        super.onResult((Response) apiResponse);

        Log.i("RTMClient", "getRtmToken HttpResponse " + apiResponse);

        // A reply without a token skips the login but still reaches the activity start below.
        if (response.jsonObject != null && response.jsonObject.has("token")) {
            String rtmToken = response.jsonObject.getString("token");

            Context context = tokenFetchTask.context;

            Log.i(AccessTokenStore.TAG, "saveRtmToken");
            if (rtmToken != null && rtmToken.length() > 0) {
                // Only a non-empty token is saved; the placeholder string is saved too, because
                // this check comes before the one below.
                PrefsStore.putPrefString("rtm-token", rtmToken);
            }

            // an empty or placeholder token logs in without a token
            if (TextUtils.equals(rtmToken, "") || TextUtils.equals(rtmToken, "<#YOUR ACCESS TOKEN#>")) {
                rtmToken = null;
            }

            Log.i("RTMClient", "onResponse: rtmClient.login userId=" + userId);
            // The first login of a process creates the client.
            if (tokenFetchTask.manager.client == null) {
                tokenFetchTask.manager.initRtmClient(context);
            }
            if (tokenFetchTask.manager.client != null) {
                // A null token is passed when the reply held an empty string or the placeholder.
                tokenFetchTask.manager.client.login(rtmToken, userId, new LoginResultCallback());
            }
        }

        if (tokenFetchTask.targetActivity != null) {

            Intent intent = new Intent(tokenFetchTask.context, tokenFetchTask.targetActivity);

            // NO_HISTORY keeps the started activity off the back stack once the user leaves it,
            // and CLEAR_TOP finishes activities above an existing instance of it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            tokenFetchTask.context.startActivity(intent);
        }
    }

    public TokenResponseHandler(TokenFetchTask tokenFetchTask, String userId) {
        this.tokenFetchTask = tokenFetchTask;
        this.userId = userId;
    }
}
