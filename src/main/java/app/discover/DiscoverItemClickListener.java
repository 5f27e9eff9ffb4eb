/*
 * Responds to a thumbnail tap by requesting the video address of the tapped item. The item's name
 * is appended to a string resource URL, and a VideoUrlRequest is queued on the shared request
 * queue. VideoUrlResponseHandler opens the player on success, and EmptyResponseHandler receives
 * errors.
 */
package app.discover;

import android.content.Context;
import android.util.Log;
import android.view.View;

import auth.AccessTokenStore;
import app.network.RequestQueueProvider;

import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.discover_page.Discover_fragment;

public final class DiscoverItemClickListener implements View.OnClickListener {
    public final DiscoverAdapter adapter;
    public final int position;

    public DiscoverItemClickListener(DiscoverAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // This new fragment instance only carries the token and response state; it is not
        // displayed here.
        Discover_fragment fragment = new Discover_fragment();
        String mediaId = adapter.items.get(position).name;
        Context context = v.getContext();
        {
            // The token goes on the fragment before the request is built with it.
            fragment.titleText = AccessTokenStore.getBearerToken();
            Log.d(AccessTokenStore.TAG, "onCreate Token from prefs:" + (fragment.titleText != null));

            String proxyUrl = proxyUrl = context.getString(R.string.discover_video_url) + mediaId;

            Log.d("Click video", "Media ID : " + mediaId + "Video url " + proxyUrl);
            VideoUrlRequest videoUrlRequest = new VideoUrlRequest(fragment, proxyUrl, new VideoUrlResponseHandler(fragment, context), new EmptyResponseHandler());
            RequestQueueProvider.getQueue(context).add(videoUrlRequest);
        }
    }
}
