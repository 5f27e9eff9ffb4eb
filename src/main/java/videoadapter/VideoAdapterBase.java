/*
 * Adapter base whose users list is filled by subclasses. Each item is a full-size FrameLayout
 * created per holder, and binding moves that user's SurfaceView into it. Item ids come from the
 * users' uids, and localUid and videoInfo are kept for subclasses to pass on.
 */
package videoadapter;

import android.content.Context;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import rtc.session.UserStatusData;
import rtc.session.VideoInfoData;

/**
 * Shows one video surface per user of a call, each in its own frame.
 */
public abstract class VideoAdapterBase extends RecyclerView.Adapter<VideoAdapterBase.VideoHolder> {

    public static final class VideoHolder extends RecyclerView.ViewHolder {
        public final FrameLayout frame;

        public VideoHolder(FrameLayout frame) {
            super(frame);
            this.frame = frame;
        }
    }

    public final Context context;
    public int localUid;
    public final ArrayList<UserStatusData> users = new ArrayList<>();
    public HashMap<Integer, VideoInfoData> videoInfo;

    public VideoAdapterBase(Context context, int localUid) {
        this.context = context;
        this.localUid = localUid;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new VideoHolder(frame);
    }

    /** Moves the user's surface into the item's frame. */
    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        SurfaceView view = users.get(position).mView;
        // The frame is emptied first because a recycled holder still holds the surface of the user
        // it showed before.
        holder.frame.removeAllViews();
        if (view != null) {
            // A view can have only one parent, so the surface is detached from wherever it was
            // last bound before it is added here; a user without a surface gets an empty frame.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            holder.frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public long getItemId(int position) {
        // Masking reads the int uid as unsigned, so a uid of -1 gives the id 4294967295 instead of
        // a negative number.
        return users.get(position).mUid & 0xFFFFFFFFL;
    }
}
