/*
 * Drives panning and tap detection for a TouchImageView, keeping touch state in the view's own
 * fields. Each event first goes to the view's gesture and scale detectors. A down stores the start
 * point and enters drag mode, moves translate the matrix while dragging, and an up or pointer-up
 * leaves drag mode. The matrix is applied, the view redrawn, and the event consumed on every call.
 */
package app.media;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.dalnovan.project502.android.chat.utils.TouchImageView;

public final class TouchImageListener implements View.OnTouchListener {
    public final TouchImageView imageView;

    public TouchImageListener(TouchImageView imageView) {
        this.imageView = imageView;
    }

    // Actions: 0 down, 1 up, 2 move, 6 pointer up; touch mode 1 means dragging.
    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.imageView.gestureDetector.onTouchEvent(motionEvent);
        this.imageView.scaleDetector.onTouchEvent(motionEvent);
        PointF point = new PointF(motionEvent.getX(), motionEvent.getY());
        int action = motionEvent.getAction();
        if (action != 0) {
            if (action != 1) {
                if (action != 2) {
                    if (action == 6) {
                        this.imageView.touchMode = 0;
                    }
                } else if (this.imageView.touchMode == 1) {
                    float x = point.x;
                    PointF lastTouch = this.imageView.lastTouch;
                    // Deltas run from the previous move, not the start, because lastTouch is
                    // updated after each move.
                    float dx = x - lastTouch.x;
                    float dy = point.y - lastTouch.y;
                    float viewWidth = this.imageView.viewWidth;
                    float origWidth = this.imageView.origWidth;
                    // Only pan along an axis where the scaled image is larger than the view
                    if (origWidth * this.imageView.saveScale <= viewWidth) {
                        // For example, origWidth 500 at saveScale 1 is 500, not above a 700-wide
                        // view, so dx is zeroed; at saveScale 2 it is 1000 and the drag moves.
                        dx = 0.0f;
                    }
                    float viewHeight = this.imageView.viewHeight;
                    if (this.imageView.origHeight * this.imageView.saveScale <= viewHeight) {
                        dy = 0.0f;
                    }
                    this.imageView.matrix.postTranslate(dx, dy);
                    this.imageView.fixTranslation();
                    this.imageView.lastTouch.set(point.x, point.y);
                }
            } else {
                this.imageView.touchMode = 0;
                int dx = (int) Math.abs(point.x - this.imageView.startTouch.x);
                int dy = (int) Math.abs(point.y - this.imageView.startTouch.y);
                // A release within 3 pixels of the start on both axes is a tap; moving 2 px right
                // and 1 px down still clicks.
                if (dx < 3 && dy < 3) {
                    this.imageView.performClick();
                }
            }
        } else {
            this.imageView.lastTouch.set(point);
            this.imageView.startTouch.set(this.imageView.lastTouch);
            this.imageView.touchMode = 1;
        }
        this.imageView.setImageMatrix(this.imageView.matrix);
        this.imageView.invalidate();
        return true;
    }
}
