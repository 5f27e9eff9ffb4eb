/*
 * Mutable record of one user's id, view, status, volume and video info.
 */
package rtc.session;

import android.view.SurfaceView;

public final class UserStatusData {

    public int mUid;
    public SurfaceView mView;

    public Integer mStatus;

    public int mVolume;
    public VideoInfoData mVideoInfo;

    public UserStatusData(int uid, SurfaceView view, Integer status, int volume, VideoInfoData videoInfo) {
        mUid = uid;
        mView = view;
        mStatus = status;
        mVolume = volume;
        mVideoInfo = videoInfo;
    }

    @Override
    public String toString() {
        // The uid is printed as unsigned, so -1 shows as 4294967295; the video info is left out.
        return "UserStatusData{" +
                "mUid=" + (mUid& 0xFFFFFFFFL) +
                ", mView=" + mView +
                ", mStatus=" + mStatus +
                ", mVolume=" + mVolume +
                '}';
    }
}
