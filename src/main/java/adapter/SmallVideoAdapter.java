/*
 * The constructor and notifyUiChanged both rebuild the base adapter's users list through
 * VideoViewHelper.updateUsers, leaving out exceptedUid each time.
 */
package adapter;

import android.content.Context;
import android.view.SurfaceView;

import java.util.HashMap;

import videoadapter.VideoAdapterBase;
import videoadapter.VideoViewHelper;

/**
 * The adapter of the small-video dock: every surface but the one shown large (exceptedUid).
 */
public final class SmallVideoAdapter extends VideoAdapterBase {
    public int exceptedUid;

    public SmallVideoAdapter(Context context, int localUid, int exceptedUid, HashMap<Integer, SurfaceView> surfaces) {
        super(context, localUid);
        this.exceptedUid = exceptedUid;
        // No status or volume maps exist at build time, so null is passed for both.
        VideoViewHelper.updateUsers(users, surfaces, localUid, null, null, videoInfo, exceptedUid);
    }

    public void notifyUiChanged(HashMap<Integer, SurfaceView> surfaces, int exceptedUid,
                                HashMap<Integer, Integer> status, HashMap<Integer, Integer> volume) {
        this.exceptedUid = exceptedUid;
        VideoViewHelper.updateUsers(users, surfaces, localUid, status, volume, videoInfo, exceptedUid);
        // The rebuilt list carries no per-item change data, so the whole list is redrawn.
        notifyDataSetChanged();
    }
}
