/*
 * Ignores long clicks and returns false, so the event is not reported as consumed.
 */
package app.chat;

import android.view.View;

public final class NoOpLongClickListener implements View.OnLongClickListener {

    @Override
    public final boolean onLongClick(View view) {
        // do nothing
        return false;
    }

}
