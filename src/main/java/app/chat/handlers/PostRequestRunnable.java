/*
 * Posts a JSON payload to the chat-post URL from resources and logs each stage. Before sending it
 * logs the URL and payload; when the response arrives it logs the status code and a pretty-printed
 * body. The handler only logs, and nothing is passed back to the activity.
 */
package app.chat.handlers;

import android.app.Activity;
import android.util.Log;

import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.chitchat.HttpBase;

import okhttp3.Response;

public final class PostRequestRunnable
implements Runnable {
    public final DalnoVanChannelMessageActivity activity;
    private final Activity context;
    private final JSONObject payload;

    public PostRequestRunnable(DalnoVanChannelMessageActivity activity, Activity context, JSONObject jSONObject) {
        this.activity = activity;
        this.context = context;
        this.payload = jSONObject;
    }

    @Override
    public final void run() {
        String string2 = this.context.getString(R.string.url_chat_post);
        Log.d("DalnoVan:ChannelMessage", "call post url: " + string2);
        Log.d("DalnoVan:ChannelMessage", "call post data: " + this.payload.toString());
        new PostResponseHandler().postJson(string2, this.payload);
    }

    /**
     * Being static, the handler holds no reference to the runnable or its activity.
     */
    private static final class PostResponseHandler
    extends HttpBase {
        @Override
        public final void onResult(Object object) throws JSONException {
            // super.onResult fills this.response, which both log lines below read.
            super.onResult((Response)object);
            Log.d("DalnoVan:ChannelMessage", "call post response code: " + this.response.responseCode);
            // Without a JSON body, only the response code is logged.
            if (this.response.jsonObject == null) return;
            // toString(2) indents the JSON by two spaces per level.
            Log.d("DalnoVan:ChannelMessage", "call post response code: " + this.response.jsonObject.toString(2));
        }
    }
}
