package app.discover;

import app.request.Callbacks;

/**
 * Request errors are ignored; no message is shown and no retry is made.
 */
public final class EmptyResponseHandler implements Callbacks.ErrorListener {
    @Override
    public final void onErrorResponse() {
    }
}
