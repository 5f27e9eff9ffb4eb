/*
 * Runnable that creates a render view for a newly decoded remote user, stores it in the activity's
 * remoteViews and binds it to the Agora engine. It then picks the default or small layout from the
 * new view count and the current layout type, and posts a "video from user N decoded" message. It
 * does nothing if the activity is finishing or the uid already has a view.
 */
package call.handlers;

import android.util.Log;
import android.view.SurfaceView;

import model.CallMessage;
import model.MessageSender;

import com.dalnovan.project502.android.agora.openvcall.ui.NewCallActivity_Group_Call;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

public final class RemoteVideoRenderer
implements Runnable {
    public final NewCallActivity_Group_Call activity;
    public final int uid;

    @Override
    public final void run() {
        if (activity.isFinishing()) {
            return;
        }
        if (activity.remoteViews.containsKey(uid)) {
            return;
        }
        Log.d((String)"mUidsList_size ", (String)String.valueOf((int)activity.remoteViews.size()));
        SurfaceView surfaceView = RtcEngine.CreateRendererView(activity.getApplicationContext());
        activity.remoteViews.put(uid, surfaceView);
        // The count already includes the view just added.
        int size = activity.remoteViews.size();
        // 1 selects the default layout, 0 the small layout
        int defaultLayout = 0;
        // Trace by count: up to 2 views, default only if the layout type is 1; 3 to 6, default
        // only if it is 0 (so the third view with type 0 switches to default); over 7, default
        // only if it is 1.
        if (size <= 2) {
            if (activity.layoutType == 1) {
                defaultLayout = 1;
            }
        } else if (activity.remoteViews.size() > 2 && activity.remoteViews.size() < 7) {
            if (activity.layoutType == 0) {
                defaultLayout = 1;
            }
        } else if (activity.remoteViews.size() <= 7) {
            activity.layoutType = 1;
        } else if (activity.layoutType == 1) {
            defaultLayout = 1;
        }
        // Puts the surface above the window so the remote video shows over other content.
        surfaceView.setZOrderOnTop(true);
        surfaceView.setZOrderMediaOverlay(true);
        activity.rtcEngine.setupRemoteVideo(new VideoCanvas(surfaceView, 1, uid));
        if (defaultLayout != 0) {
            StringBuilder stringBuilder = new StringBuilder("doRenderRemoteUi LAYOUT_TYPE_DEFAULT ");
            stringBuilder.append((long)uid & 4294967295L);
            Log.d((String)"Call_page", (String)stringBuilder.toString());
            activity.switchToDefaultLayout();
        } else {
            // Without a focused user, the new uid becomes the focus of the small layout.
            int focusedUid = activity.focusedUser == null ? uid : activity.focusedUser.mUid;
            StringBuilder stringBuilder = new StringBuilder("doRenderRemoteUi LAYOUT_TYPE_SMALL ");
            stringBuilder.append((long)uid & 4294967295L);
            stringBuilder.append(" ");
            stringBuilder.append((long)focusedUid & 4294967295L);
            Log.d((String)"Call_page", (String)stringBuilder.toString());
            activity.switchToSmallLayout(focusedUid);
        }
        StringBuilder stringBuilder = new StringBuilder("video from user ");
        stringBuilder.append(0xFFFFFFFFL & (long)uid);
        stringBuilder.append(" decoded");
        activity.notifyMessageChanged(new CallMessage(new MessageSender(null), stringBuilder.toString()));
    }

    public RemoteVideoRenderer(NewCallActivity_Group_Call activity, int uid) {
        this.activity = activity;
        this.uid = uid;
    }
}
