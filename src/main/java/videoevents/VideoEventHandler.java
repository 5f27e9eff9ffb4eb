/*
 * Feeds every touch the list intercepts into a GestureDetector and never claims the gesture, so
 * scrolling still works. The detector's single-tap and double-tap callbacks find the child under
 * the touch point in the list last seen by onInterceptTouchEvent and report it with its adapter
 * position. A cancelled gesture is reported through onCancel.
 */
package videoevents;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns taps on the items of a video list into item clicks and double clicks.
 */
public final class VideoEventHandler implements RecyclerView.OnItemTouchListener {

    public interface EventHandlerCallback {
        void onItemClick(View view, int position);

        void onItemDoubleClick(View view, int position);

        /** The touch gesture was taken away from the list. */
        void onCancel();
    }

    public final EventHandlerCallback callback;
    public final GestureDetector gestureDetector;
    /**
     * Set on each intercepted event; the detector callbacks read it, so they rely on an event
     * having passed through onInterceptTouchEvent first.
     */
    public RecyclerView recyclerView;

    public VideoEventHandler(Context context, EventHandlerCallback callback) {
        this.callback = callback;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A confirmed single tap arrives only after the double-tap time has passed without
                // a second tap, so a double tap never also reports a click. The position can be
                // RecyclerView.NO_POSITION when the child is being removed.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    VideoEventHandler.this.callback.onItemClick(child, recyclerView.getChildAdapterPosition(child));
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    VideoEventHandler.this.callback.onItemDoubleClick(child, recyclerView.getChildAdapterPosition(child));
                }
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        recyclerView = view;
        if (e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            callback.onCancel();
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
