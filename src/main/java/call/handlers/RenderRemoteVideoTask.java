/*
 * Creates a render view for a newly decoded remote video stream, registers it in surfaceViews and
 * binds it to the RTC engine for that uid. It then picks the default or the small-video layout
 * from the view count and layoutType, and posts a message to the call log.
 */
package call.handlers;

import android.util.Log;
import android.view.SurfaceView;

import com.dalnovan.project502.android.agora.openvcall.ui.NewCallActivity;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import model.CallMessage;
import model.MessageSender;

public final class RenderRemoteVideoTask implements Runnable {
    public final NewCallActivity activity;
    public final int uid;

    public RenderRemoteVideoTask(NewCallActivity activity, int uid) {
        this.activity = activity;
        this.uid = uid;
    }

    @Override
    public void run() {
        // Skips work while the activity is finishing or when the uid already has a view, so each
        // uid keeps a single SurfaceView.
        if (activity.isFinishing()) {
            return;
        }
        if (activity.surfaceViews.containsKey(uid)) {
            return;
        }
        Log.d("mUidsList_size ", String.valueOf(activity.surfaceViews.size()));

        // Create render view by RtcEngine
        final SurfaceView surface = RtcEngine.
                CreateRendererView(activity.getApplicationContext());
        // The view is stored before the count is read, so the sizes below include this user.
        activity.surfaceViews.put(uid, surface);
        // Pick the layout from the number of views and the current layout mode
        boolean useDefaultLayout;
        // By count after insertion: 1–2 views use the default layout only when layoutType is 1,
        // 3–6 only when it is 0, exactly 7 forces layoutType to 1 and the small layout, and 8 or
        // more use the default when layoutType is 1.
        if (activity.surfaceViews.size() <= 2) {
            useDefaultLayout = activity.layoutType == 1;
        } else if (activity.surfaceViews.size() > 2 && activity.surfaceViews.size() < 7) {
            useDefaultLayout = activity.layoutType == 0;
        } else if (activity.surfaceViews.size() <= 7) {
            activity.layoutType = 1;
            useDefaultLayout = false;
        } else {
            useDefaultLayout = activity.layoutType == 1;
        }

        surface.setZOrderOnTop(true);
        surface.setZOrderMediaOverlay(true);

        // The canvas ties the new surface to this uid's stream, with render mode 1.
        activity.rtcEngine.setupRemoteVideo(new VideoCanvas(surface,
                1,
                uid));
        String msg;
        if (useDefaultLayout) {
            msg = "doRenderRemoteUi LAYOUT_TYPE_DEFAULT " +
                    (uid & 0xFFFFFFFFL);
            activity.updateRemotePriorities();
        } else {
            // Without an adapter the new user becomes the big view; otherwise the adapter's
            // exceptedUid stays big.
            int bigBgUid = activity.smallVideoAdapter == null ?
                    uid : activity.smallVideoAdapter.exceptedUid;
            msg = "doRenderRemoteUi LAYOUT_TYPE_SMALL " +
                    (uid & 0xFFFFFFFFL) + " " + (bigBgUid & 0xFFFFFFFFL);
            activity.showSmallVideo(bigBgUid);
        }
        Log.d("Call_page", msg);
        activity.addMessage(new CallMessage(new MessageSender(null),
                "video from user " + ((long) (uid & 0xFFFFFFFFL)) + " decoded"));
    }
}
