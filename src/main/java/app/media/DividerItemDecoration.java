package app.media;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the theme's listDivider drawable after each child: below it when vertical, to its right
 * otherwise.
 */
public final class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int[] DIVIDER_ATTRS = new int[]{ android.R.attr.listDivider };

    public Drawable divider;

    // Determines whether the decorator's orientation is
    // horizontal or vertical (1 is vertical)
    public int orientation;

    public DividerItemDecoration(Context context) {
        // The theme must define android:listDivider, because every method here calls into divider.
        // The array is recycled at once because only the drawable is kept.
        TypedArray array = context.obtainStyledAttributes(DIVIDER_ATTRS);
        divider = array.getDrawable(0);
        array.recycle();
        // Defaults to vertical; nothing in this class changes it.
        orientation = 1;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Check if the orientation is vertical
        if ( orientation == 1 ){
            // Leave room for the divider below each view
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            // Leave room for the divider to the right of each view
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }

    }

    /**
     * Draws a divider after each child, depending on the orientation.
     */
    @Override
    public final void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if ( orientation == 1 ){
            drawVerticalDividers(canvas, parent);
        } else {
            drawHorizontalDividers(canvas, parent);
        }
    }

    private void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        // The top of each divider should be equivalent to the
        // top of the parent element plus the padding
        int parentTop = parent.getPaddingTop();

        // The bottom of each divider should be equivalent to
        // the bottom of the parent element minus the (bottom) padding
        int parentBottom = parent.getHeight() - parent.getPaddingBottom();

        // Only attached children are iterated, so dividers are drawn just for views that are
        // currently laid out.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            // RecyclerView gives its children RecyclerView.LayoutParams, which makes this cast
            // hold.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The divider begins past the right margin, so it does not overlap the child or its
            // margin.
            int parentLeft = child.getRight() + params.rightMargin;
            int parentRight = parentLeft + divider.getIntrinsicWidth();


            divider.setBounds(parentLeft, parentTop, parentRight, parentBottom);
            divider.draw(canvas);
        }

    }

    private void drawVerticalDividers(Canvas canvas, RecyclerView parent) {

        // The left of each divider should be equivalent to the
        // left of the parent element plus the padding
        int parentLeft = parent.getPaddingLeft();

        // The right of each divider should be equivalent to
        // the right of the parent element minus the (right) padding
        int parentRight = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {

            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Example: a child bottom of 200, a bottomMargin of 8 and a divider height of 2 give a
            // divider spanning y 208 to 210.
            int parentTop = child.getBottom() + params.bottomMargin;
            int parentBottom = parentTop + divider.getIntrinsicHeight();

            divider.setBounds(parentLeft, parentTop, parentRight, parentBottom);
            divider.draw(canvas);

        }
    }

}
