/*
 * Handles the video URL reply. It reads the progressive array, keeps the link of the last entry on
 * the fragment, and starts the videoPlayer activity with that link as the url extra.
 */
package app.discover;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Response;
import com.dalnovan.project502.android.discover_page.Discover_fragment;
import com.dalnovan.project502.android.videoPlayer.videoPlayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VideoUrlResponseHandler implements Response.Listener {
    public final Discover_fragment fragment;
    public final Context context;

    public VideoUrlResponseHandler(Discover_fragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final void onResponse(Object response) {
        // The cast requires the request to deliver a JSONObject; any other type throws
        // ClassCastException here.
        JSONObject jsonObject = (JSONObject) response;
        Log.d("json response : ", "" + jsonObject.toString());
        Discover_fragment discoverFragment = fragment;
        Context context = this.context;
        {
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("progressive");
                Log.d("Lenght ", jsonArray.length() + "");
                // Each pass overwrites jsonData and subtitleText, so with entries A then B only
                // B's link is played.
                for (int i = 0; i < jsonArray.length(); i++) {
                    discoverFragment.jsonData = (JSONObject) jsonArray.get(i);
                    Log.d("Data 1", "" + discoverFragment.jsonData.toString());
                    discoverFragment.subtitleText = discoverFragment.jsonData.getString("link");
                }
                // With an empty array, subtitleText keeps its earlier value from the fragment.
                String getvideo = discoverFragment.subtitleText;
                Log.d("Video played", "Link : " + getvideo);
                Intent intent = new Intent(context, videoPlayer.class);
                intent.putExtra("url", getvideo);
                context.startActivity(intent);
            } catch (JSONException e) {
                // A malformed response is logged and no player is opened.
                Log.e("VideoUrlResponseHandler", "Malformed response", e);
            }
        }
    }
}
