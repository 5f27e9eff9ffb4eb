/*
 * Lays out call video surfaces in a RecyclerView whose adapter is built on the first
 * configureLayout call and reused after that. configureLayout picks a linear or grid layout
 * manager from the number of surfaces. updateVideoViews rebuilds the adapter's users from the
 * status and volume maps, and setItemCallback stores video info for each uid on the adapter.
 * updateVideoViews and setItemCallback do nothing until configureLayout has created the adapter,
 * while getItemInfo expects it to exist.
 */
package com.dalnovan.project502.android.agora.openvcall.ui.layout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import videoadapter.VideoAdapterBase;
import videoadapter.VideoViewAdapter;
import videoadapter.VideoViewHelper;
import rtc.session.UserStatusData;
import rtc.session.VideoInfoData;
import videoevents.VideoEventHandler;

import java.util.HashMap;

public class GridVideoViewContainer extends RecyclerView {

    public VideoViewAdapter adapter;

    public GridVideoViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemCallback(int uid, VideoInfoData data) {
        VideoAdapterBase base = adapter;
        if (base == null) {
            return;
        }
        // Creates the map on first use, so the put below never runs against a null map.
        if (base.videoInfo == null) {
            base.videoInfo = new HashMap<>();
        }
        base.videoInfo.put(uid, data);
    }

    public UserStatusData getItemInfo(int uid) {
        return adapter.users.get(uid);
    }

    public void setItemEventHandler(VideoEventHandler.EventHandlerCallback ml) {
        addOnItemTouchListener(new VideoEventHandler(getContext(), ml));
    }

    public void updateVideoViews(HashMap<Integer, SurfaceView> surfaces, int localUid,
                                 HashMap<Integer, Integer> uidStatusMap,
                                 HashMap<Integer, Integer> audioVolMap) {
        if (adapter == null) {
            return;
        }
        VideoViewAdapter ad = adapter;
        ad.localUid = localUid;
        VideoViewHelper.updateUsers(ad.users, surfaces, localUid, uidStatusMap, audioVolMap, ad.videoInfo, 0);
        // Rebinds every cell, since updateUsers may have added, removed or reordered users.
        ad.notifyDataSetChanged();
    }

    // The adapter is created if it is null
    public void configureLayout(Activity activity, int localUid,
                                HashMap<Integer, SurfaceView> surfaces, boolean showLocalAlone) {
        boolean first = false;
        if (adapter == null) {
            first = true;

            adapter = new VideoViewAdapter(activity, localUid, surfaces);
            // Stable ids let RecyclerView keep item views across notifyDataSetChanged, based on
            // the adapter's item ids.
            adapter.setHasStableIds(true);
        }

        // On later calls the existing adapter is kept and only its local uid and surfaces are
        // updated.
        if (!first) {
            VideoViewAdapter adp = adapter;
            adp.localUid = localUid;
            adp.updateSurfaces(surfaces);
        }
        setAdapter(adapter);

        // showLocalAlone changes only the scroll direction: horizontal when true, vertical
        // otherwise.
        int orientation = (showLocalAlone) ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL;
        int count = surfaces.size();

        // With 1 or 2 surfaces this gives a single row or column, 3 or 4 give a grid with 2 spans,
        // and more use the square root cut to an int: 9 gives 3 spans and 7 gives 2.
        if (count <= 2) {
            activity.getApplicationContext();
            setLayoutManager(new LinearLayoutManager(activity.getApplicationContext(), orientation, false));
        } else if (count <= 4) {
            setLayoutManager(new GridLayoutManager(activity.getApplicationContext(), 2, orientation, false));
        } else {
            setLayoutManager(new GridLayoutManager(activity.getApplicationContext(), (int) Math.sqrt(count), orientation, false));
        }
        adapter.notifyDataSetChanged();
    }
}
