/*
 * Volley error listener whose callback does nothing, so request errors go unreported.
 */
package app.discover;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class EmptyResponseHandler implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
