/*
 * Callback for the small video views of a group call. A double click on any item logs the view,
 * position and current layout type, then switches the activity back to the default layout. Single
 * clicks and cancel are deliberately ignored and do nothing.
 */
package call.handlers;

import android.util.Log;
import android.view.View;

import videoevents.VideoEventHandler;

import com.dalnovan.project502.android.agora.openvcall.ui.NewCallActivity_Group_Call;

import java.util.Objects;

public final class SmallViewClickListener
implements VideoEventHandler.EventHandlerCallback {
    public final NewCallActivity_Group_Call activity;

    @Override
    public final void onItemDoubleClick(View view, int position) {
        NewCallActivity_Group_Call activity = this.activity;
        int layoutDefault = NewCallActivity_Group_Call.LAYOUT_DEFAULT;
        Objects.requireNonNull(activity);
        Log.d((String)"Call_page", (String)("onItemDoubleClick small " + view + " " + position + " " + activity.layoutType));
        activity.switchToDefaultLayout();
    }

    public SmallViewClickListener(NewCallActivity_Group_Call activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(View view, int position) {
    }

    @Override
    public final void onCancel() {
    }
}
