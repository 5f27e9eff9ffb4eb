/*
 * A JsonObjectRequest changed only in its headers: each send puts the fragment's current titleText
 * after "Bearer " in Authorization.
 */
package app.discover;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import com.dalnovan.project502.android.discover_page.Discover_fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * GET of the video-URL service, sent with the fragment's bearer token.
 */
public final class VideoUrlRequest extends JsonObjectRequest {
    public final Discover_fragment fragment;

    public VideoUrlRequest(Discover_fragment fragment, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        // This constructor takes no method or body, which Volley's JsonObjectRequest turns into a
        // GET.
        super(url, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    public Map<String, String> getHeaders() {
        // The map is built anew on each call, so a changed titleText goes out with the next send.
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + fragment.titleText);
        return headers;
    }
}
