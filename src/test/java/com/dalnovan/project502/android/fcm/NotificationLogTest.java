/*
 * One Robolectric test that records two pushes through MessageTask, opens NotificationLog from the
 * main screen's button and checks that the log lists both, most recent first. The log's adapter is
 * not ready as soon as the activity is built, so the test polls the main looper until it exists.
 */
package com.dalnovan.project502.android.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.BackgroundExecutor;

import java.util.concurrent.Executors;

import app.task.MessageTask;

@RunWith(RobolectricTestRunner.class)
public class NotificationLogTest {

    @Test
    public void logScreenListsReceivedPushesNewestFirst() throws Exception {
        // Both tasks run in order on one worker thread, Call then Message; get() blocks until they
        // finish and rethrows any failure, so both are recorded before the screen opens.
        Executors.newSingleThreadExecutor().submit(() -> {
            new MessageTask(RuntimeEnvironment.getApplication(), "Call", "caller-1", "hi", "call").run();
            new MessageTask(RuntimeEnvironment.getApplication(), "Message", "caller-2", "yo", "text").run();
        }).get();
        // The main screen's Notifications button opens the log.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_notifications).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(NotificationLog.class.getName(), opened.getComponent().getClassName());
        NotificationLog log = Robolectric.buildActivity(NotificationLog.class, opened).setup().get();
        // Polls at most 50 times at 50 ms, idling the main looper each round; if the adapter is
        // still null afterwards, the next line fails.
        for (int i = 0; i < 50 && log.adapter == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, log.adapter.getItemCount());
        // Message was recorded second, so newest-first puts it at index 0.
        assertEquals("Message", log.adapter.items.get(0).title);
    }
}
