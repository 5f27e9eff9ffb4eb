/*
 * Sends authenticated GET and POST requests with OkHttp on a background thread and parses each
 * reply on the main thread into the shared response field that subclasses read. httpGet and
 * httpPost build a request carrying a bearer token and wrap it in a LongRunningTask. They run it
 * on the executor of a new TaskRunner and post the resulting Response to deliver through its
 * main-looper Handler, which calls onResult. onResult replaces response with a new ResponseData on
 * every call, so an overriding subclass has to call super.onResult before it reads response.
 * postJson serialises a JSONObject and sends it through httpPost.
 */
package app.chitchat;

import android.net.TrafficStats;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import auth.AccessTokenStore;
import kotlin.text.Charsets;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okhttp3.internal.connection.RealCall;
import okio.Buffer;
import okio.BufferedSource;

public class HttpBase implements TaskRunner.ResultCallback2<Object> {

    /**
     * Set only by onResult; it stays null until the first reply has been delivered.
     */
    public ResponseData response;

    // The HTTP GET method
    public final void httpGet(String stringUrl) {
        // The token is read again for each request, so a token refreshed in AccessTokenStore is
        // used by the next call.
        String bearerToken = AccessTokenStore.getBearerToken();
        TrafficStats.setThreadStatsTag(1234);
        // Build the request using OKHttp3
        Request.Builder builder = new Request.Builder()
                .url(stringUrl)
                .header("Authorization", "Bearer " + bearerToken)
                .get();
        Request request = builder.build();
        Log.i("HttpUtil", "doHttpGet request headers=" + request.headers().names());
        Log.i("HttpUtil", "doHttpGet request url=" + request.url());
        TaskRunner taskRunner = new TaskRunner();
        LongRunningTask task = new LongRunningTask(request);
        // Run the request in the background and deliver the result on the main thread
        taskRunner.executor.execute(() -> {
            // call() returns null when the request fails with an IOException, so onResult then
            // receives null and response keeps its defaults, such as responseCode -1.
            Response result = (Response) task.call();
            taskRunner.handler.post(() -> deliver(result));
        });
    }


    // The HTTP Post method
    public final void httpPost(String inputUrl, String input, String contentType) {
        Log.i("HttpUtil", "doHttpPost contentType=" + contentType);
        Log.i("HttpUtil", "doHttpPost stringUrl=  " + inputUrl);
        Log.i("HttpUtil", "doHttpPost data=       " + input);
        String bearerToken = AccessTokenStore.getBearerToken();
        TrafficStats.setThreadStatsTag(1234);
        Request.Builder builder = new Request.Builder()
                .url(inputUrl)
                .header("Authorization", "Bearer " + bearerToken)
                .header("content-type", contentType)
                .post(RequestBody.create(input, MediaType.parse("application/json; charset=utf-8")));
        Request request = builder.build();
        Log.i("HttpUtil", "doHttpPost request headers=" + request.headers().names());
        Log.i("HttpUtil", "doHttpPost request url=" + request.url());
        if (request.body() != null) {
            Log.i("HttpUtil", "doHttpPost request body=" + getBodyAsString(request));
        }
        TaskRunner taskRunner = new TaskRunner();
        LongRunningTask task = new LongRunningTask(request);
        // Run the request in the background and deliver the result on the main thread
        taskRunner.executor.execute(() -> {
            Response result = (Response) task.call();
            taskRunner.handler.post(() -> deliver(result));
        });
    }

    /**
     * Used only for logging. It copies the body into an okio Buffer and reads it as UTF-8, and
     * returns "did not work" when there is no body or the write fails.
     */
    private static String getBodyAsString(Request request) {
        String payload = "did not work";
        try {
            if (request.body() != null) {
                Buffer buffer = new Buffer();
                request.body().writeTo(buffer);
                return buffer.readUtf8();
            }
        } catch (IOException e) {
            // Fall back to the placeholder text
        }
        return payload;
    }

    // Passes the result to onResult on the main thread, where a JSONException can only be logged.
    private void deliver(Response result) {
        try {
            onResult(result);
        } catch (JSONException e) {
            Log.e("HttpUtil", "onResult JSONException=" + e.getMessage());
        }
    }

    // This is the callback for the result, an okhttp3.Response or null
    @Override
    public void onResult(Object payload) throws JSONException {
        // Any other payload type would throw ClassCastException here; null is the only
        // non-Response value the request path passes in.
        Response result = (Response) payload;
        response = new ResponseData();
        if (result != null) {
            String responseString = null;
            try {
                ResponseBody responseBody = result.body();
                if (responseBody != null) {
                    String body;
                    // try-with-resources closes the source, which also releases the response body
                    // once it has been read.
                    try (BufferedSource source = responseBody.source()) {
                        Charset charset = Charsets.UTF_8;
                        MediaType contentType = responseBody.contentType();
                        // The charset comes from the Content-Type header; contentType.charset
                        // falls back to UTF-8 when the header names none.
                        if (contentType != null) charset = contentType.charset(Charsets.UTF_8);
                        // readBomAsCharset consumes a leading byte-order mark if there is one and
                        // decodes with the charset that mark indicates, otherwise with the charset
                        // chosen above.
                        body = source.readString(Util.readBomAsCharset(source, charset));
                    }
                    responseString = body;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The status code is recorded even if reading the body failed, so a reply can have a
            // valid code while both JSON fields stay null.
            response.responseCode = result.code();
            Log.i("HttpUtil", "onComplete response string='" + responseString + "'");
            Log.i("HttpUtil", "onComplete response code=" + response.responseCode);
            try {
                // A null or empty body leaves jsonObject null without raising an exception.
                response.jsonObject = responseString != null && responseString.length() > 0 ? new JSONObject(responseString) : null;
            } catch (JSONException e) {
                Log.w("HttpUtil", "onComplete Obj JSONException=" + e.getMessage());
                // The response may be a JSON array instead of an object
                if (e.getMessage().contains("org.json.JSONArray")) {
                    try {
                        response.jsonArray = new JSONArray(responseString);
                    } catch (JSONException e1) {
                        Log.e("HttpUtil", "onComplete Array JSONException=" + e.getMessage());
                    }
                }
            }
        }
    }


    // The HTTP Post method
    public final void postJson(String stringUrl, JSONObject data) {
        String input = data.toString();
        String contentType = "application/json";
        httpPost(stringUrl, input, contentType);
    }

    /**
     * Callable is used raw, so call() returns Object and the callers cast it back to Response.
     */
    public static final class LongRunningTask implements Callable {

        public final Request request;

        public LongRunningTask(Request request) {
            Log.d("HttpUtil", "LongRunningTask request " + request.method() + " " + request.url());
            this.request = request;
        }

        @Override
        public final Object call() {
            Log.d("HttpUtil", "LongRunningTask call");
            // A new client with a 200-second read timeout is built for every request, so no
            // connection pool is shared between calls.
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(200, TimeUnit.SECONDS)
                    .build();
            // Execute the request on a background thread
            Call call = new RealCall(client, request, false);
            Response response = null;
            try {
                // This blocks until the reply arrives, which is why call() only runs on the
                // TaskRunner executor. An HTTP error status such as 404 still returns a Response;
                // only transport failures reach the catch.
                response = call.execute();
            } catch (IOException e) {
                Log.e("HttpUtil", "LongRunningTask call exception=" + e.getMessage());
            }
            return response;
        }
    }
}
