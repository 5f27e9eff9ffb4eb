/*
 * Swallows rapid repeated input for this layout and its children: a touch-down or Enter key-down
 * that arrives less than 500 ms after the last accepted one is consumed. The last accepted time
 * lives in the static EventTimer.lastEventTime, so every AGLinearLayout shares one window, and
 * keys and touches share it too. A value of -1 means no event has been accepted yet.
 */
package com.dalnovan.project502.android.agora.propeller.ui;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import events.EventTimer;

import java.util.logging.Logger;

public class AGLinearLayout extends LinearLayout {
    public AGLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        Logger logger = EventTimer.logger;
        boolean blocked = false;
        // An Enter press that follows the previous event within 500 ms is swallowed.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (EventTimer.lastEventTime != -1L && SystemClock.elapsedRealtime() - EventTimer.lastEventTime < 500L) {
                EventTimer.logger.fine("too many key events " + this + " 0");
                blocked = true;
            } else {
                // Only accepted events move the reference time, so blocked presses never extend
                // the window: accepted at 10,000 ms, Enter at 10,300 ms is dropped, and Enter at
                // 10,600 ms passes and becomes the new reference.
                EventTimer.lastEventTime = SystemClock.elapsedRealtime();
            }
        }
        // When blocked is true, the || short-circuits, so super is never called, children never
        // see the event, and true reports it as handled.
        return blocked || super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        Logger logger = EventTimer.logger;
        boolean blocked = false;
        // A touch-down that follows the previous event within 500 ms is swallowed.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (EventTimer.lastEventTime != -1L && SystemClock.elapsedRealtime() - EventTimer.lastEventTime < 500L) {
                EventTimer.logger.fine("too many touch events " + this + " 0");
                blocked = true;
            } else {
                // Touch-downs follow the same rule as Enter: with the last accept at 2,000 ms, a
                // tap at 2,499 ms is swallowed, and a tap at 2,500 ms is accepted.
                EventTimer.lastEventTime = SystemClock.elapsedRealtime();
            }
        }
        return blocked || super.dispatchTouchEvent(motionEvent);
    }
}
