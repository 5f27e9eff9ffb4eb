/*
 * Click listener that does nothing, for views that need a listener but should ignore clicks.
 */
package com.dalnovan.project502.android.Calls.calllog;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        /*
         * Clicks are intentionally ignored.
         */
    }
}
