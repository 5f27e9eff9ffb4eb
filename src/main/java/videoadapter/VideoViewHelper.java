/*
 * Turns a uid-to-surface map into UserStatusData entries for the video adapters, rebuilding the
 * caller's list in place so an adapter holding that list sees the new contents.
 */
package videoadapter;

import android.view.SurfaceView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rtc.session.UserStatusData;
import rtc.session.VideoInfoData;

public final class VideoViewHelper {
    /**
     * Rebuilds users from the surfaces, leaving out exceptedUid unless it is 0, and keeps each
     * user's status and volume unless the maps give new ones.
     */
    public static void updateUsers(List<UserStatusData> users, HashMap<Integer, SurfaceView> surfaces, int localUid,
                                   HashMap<Integer, Integer> status, HashMap<Integer, Integer> volume,
                                   HashMap<Integer, VideoInfoData> videoInfo, int exceptedUid) {
        // Old entries are indexed by uid before the list is cleared, because they are the fallback
        // for status and volume.
        HashMap<Integer, UserStatusData> old = new HashMap<>();
        for (UserStatusData user : users) {
            old.put(user.mUid, user);
        }
        users.clear();
        for (Map.Entry<Integer, SurfaceView> entry : surfaces.entrySet()) {
            int uid = entry.getKey();
            if (exceptedUid != 0 && uid == exceptedUid) {
                continue;
            }
            UserStatusData before = old.get(uid);
            // A value from the maps wins, then the user's earlier value, then 0; for example, with
            // status null, a uid that had status 2 keeps 2 and a new uid gets 0.
            Integer userStatus = status != null && status.containsKey(uid) ? status.get(uid) : before != null ? before.mStatus : Integer.valueOf(0);
            int userVolume = volume != null && volume.containsKey(uid) ? volume.get(uid) : before != null ? before.mVolume : 0;
            UserStatusData user = new UserStatusData(uid, entry.getValue(), userStatus, userVolume,
                    videoInfo == null ? null : videoInfo.get(uid));
            // The local user comes first.
            if (uid == 0 || uid == localUid) {
                // Each local entry goes to index 0, so if both uid 0 and localUid have surfaces,
                // the one met later in the map's order ends up first; remote users follow in the
                // map's iteration order.
                users.add(0, user);
            } else {
                users.add(user);
            }
        }
    }
}
