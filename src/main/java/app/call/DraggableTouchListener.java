/*
 * Touch listener that drags the activity's local video card so it follows the finger in screen
 * coordinates.
 */
package app.call;

import android.view.MotionEvent;
import android.view.View;

import com.dalnovan.project502.android.Calls.VideoCallActivity;

public final class DraggableTouchListener implements View.OnTouchListener {

  public final VideoCallActivity activity;

  public DraggableTouchListener(VideoCallActivity owner) {
    activity = owner;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Saves the offset between the view's position and the finger's raw screen position, so
        // the grab point stays under the finger. For example, view x 100 with raw x 150 gives an
        // offset of -50.
        activity.dragOffsetX = view.getX() - event.getRawX();
        activity.dragOffsetY = view.getY() - event.getRawY();
        break;
      // Continuing the example, raw x 200 plus the -50 offset puts the card at x 150.
      case MotionEvent.ACTION_MOVE:
        // Moves localCard, not necessarily the touched view. A duration of 0 makes each move
        // immediate.
        activity.localCard.animate()
            .x(event.getRawX() + activity.dragOffsetX)
            .y(event.getRawY() + activity.dragOffsetY)
            .setDuration(0L).start();
        break;
      // Up, cancel and other actions are consumed without moving anything.
      default:
        return true;
    }
    // Returning true for ACTION_DOWN is what makes the view receive the move events that follow.
    return true;
  }
}
