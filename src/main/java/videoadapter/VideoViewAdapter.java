package videoadapter;

import android.app.Activity;
import android.view.SurfaceView;

import java.util.HashMap;

/**
 * The adapter of the call grid: every surface of the call.
 */
public final class VideoViewAdapter extends VideoAdapterBase {

    public VideoViewAdapter(Activity activity, int localUid, HashMap<Integer, SurfaceView> surfaces) {
        super(activity, localUid);
        updateSurfaces(surfaces);
    }

    public void updateSurfaces(HashMap<Integer, SurfaceView> surfaces) {
        VideoViewHelper.updateUsers(users, surfaces, localUid, null, null, videoInfo, 0);
    }
}
