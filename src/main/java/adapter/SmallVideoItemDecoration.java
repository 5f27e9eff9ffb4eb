/*
 * Gives every dock item 4 pixels of space on each side, so neighbouring thumbnails sit 8 pixels
 * apart.
 */
package adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the thumbnails of the small-video dock.
 */
public final class SmallVideoItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(4, 4, 4, 4);
    }
}
