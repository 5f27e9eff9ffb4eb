/*
 * Robolectric tests for two custom views. The first checks that RtlLinearLayoutManager lays a
 * RecyclerView's items out from the right edge leftward. The second checks that AGLinearLayout
 * drops a touch arriving within 500 ms of the last one it passed on. Each test builds its view in
 * code, drives it through measure and layout or through dispatched touch events, and reads the
 * result from item positions or a counter. Time moves only through the main looper's shadow clock,
 * which also advances the SystemClock.uptimeMillis that down() stamps on each event.
 */
package com.dalnovan.project502.android.agora.propeller.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The call screen's right-to-left video row and the debounced layout.
 */
@RunWith(RobolectricTestRunner.class)
public class PropellerUiTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void rtlRowStartsAtTheRightEdge() {
        RecyclerView row = new RecyclerView(context);
        // The layout manager under test; it decides where each item's right edge falls.
        row.setLayoutManager(new RtlLinearLayoutManager(context));
        row.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = new View(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(300, 200));
                return new RecyclerView.ViewHolder(view) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
        // An exact 1000 by 200 pixel box holds both 300 pixel wide items, so neither is recycled
        // and both holders can be looked up after layout.
        row.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 1000, 200);
        // Item 0 ends at the right edge, 1000, and item 1 sits to its left, ending at 1000 - 300 =
        // 700.
        assertEquals(1000, row.findViewHolderForAdapterPosition(0).itemView.getRight());
        assertEquals(700, row.findViewHolderForAdapterPosition(1).itemView.getRight());
    }

    @Test
    public void touchWithin500msIsDropped() {
        AGLinearLayout layout = new AGLinearLayout(context, null);
        int[] touches = {0};
        // The listener counts each touch that reaches it and returns true, since the
        // pre-incremented count is always above 0, so every delivered touch is consumed.
        layout.setOnTouchListener((v, event) -> ++touches[0] > 0);
        // Moves the clock a second ahead first, so the first touch comes at least 1000 ms after
        // time zero rather than at its start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        layout.dispatchTouchEvent(down());
        layout.dispatchTouchEvent(down());
        // Both touches share one clock reading, so the second lands 0 ms after the first and is
        // dropped: the count stays 1.
        assertEquals(1, touches[0]);
        // A touch a full 500 ms after the last accepted one is passed on again, so the limit is
        // strict: only gaps under 500 ms are dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        layout.dispatchTouchEvent(down());
        assertEquals(2, touches[0]);
    }

    private static MotionEvent down() {
        // Each event takes the current shadow uptime as its down and event time, so the delay
        // between touches comes only from the idleFor calls.
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
    }
}
