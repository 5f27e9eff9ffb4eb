/*
 * Listener for the small-video list that acts only on double clicks, which make the activity
 * recalculate remote video priorities; single clicks and cancel are deliberately empty.
 */
package call.handlers;

import android.util.Log;
import android.view.View;

import com.dalnovan.project502.android.agora.openvcall.ui.NewCallActivity;

import videoevents.VideoEventHandler;

public final class SmallVideoItemListener implements VideoEventHandler.EventHandlerCallback {
    public final NewCallActivity activity;

    public SmallVideoItemListener(NewCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemDoubleClick(View view, int position) {
        // layoutType is logged with the click to show which layout the double click came from.
        Log.d("Call_page", "onItemDoubleClick small " + view + " " + position + " " + activity.layoutType);
        activity.updateRemotePriorities();
    }

    @Override
    public void onCancel() {

    }
}
