/*
 * Removes the video view of a remote user who left, then rearranges the remaining views and adds a
 * "user N left" line to the call messages.
 */
package call.handlers;

import android.util.Log;
import android.view.SurfaceView;

import com.dalnovan.project502.android.agora.openvcall.ui.NewCallActivity;

import model.CallMessage;
import model.MessageSender;

public final class RemoveRemoteVideoTask implements Runnable {
    public final NewCallActivity activity;
    public final int uid;

    public RemoveRemoteVideoTask(NewCallActivity activity, int uid) {
        this.activity = activity;
        this.uid = uid;
    }

    @Override
    public void run() {
        // Nothing happens while the activity is finishing, or if no view is stored for this uid,
        // so removing the same uid twice does nothing the second time.
        if (activity.isFinishing()) {
            return;
        }
        SurfaceView view = activity.surfaceViews.remove(uid);
        if (view == null) {
            return;
        }

        int bigBgUid;
        // -1 is used when there is no adapter; layoutType 0, or the leaving user being the big
        // view, leads to a priority update, and otherwise the small layout is redrawn around
        // bigBgUid.
        bigBgUid = activity.smallVideoAdapter == null ? -1 : activity.smallVideoAdapter.exceptedUid;
        // Masking with 0xFFFFFFFFL prints the uid as unsigned, so -1 becomes 4294967295.
        Log.d("Call_page", "doRemoveRemoteUi " + (uid & 0xFFFFFFFFL) + " " + (bigBgUid & 0xFFFFFFFFL) + " " + activity.layoutType);
        if (activity.layoutType == 0 || uid == bigBgUid) {
            activity.updateRemotePriorities();
        } else {
            activity.showSmallVideo(bigBgUid);
        }
        activity.addMessage(new CallMessage(new MessageSender(null),
                "user " + ((long) (uid & 0xFFFFFFFFL)) + " left"));
    }
}
