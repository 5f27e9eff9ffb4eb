/*
 * Delivers pending LinkedNodes to an EventDispatcher on a Looper thread in time slices. When a
 * slice ends with work left, it posts a fresh message to itself, so other messages on that looper
 * can run in between. The running flag stays true while a further drain is posted. It is cleared
 * when the queue is found empty under the handler's monitor, or when any exception escapes.
 */
package app.resources;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import eventqueue.FeatureItem;

public final class QueueDrainHandler
extends Handler {
    public final FeatureItem pending;
    public final int maxDrainMillis;
    public boolean running;
    public final EventDispatcher queue;

    public QueueDrainHandler(EventDispatcher queue, Looper looper) {
        super(looper);
        this.queue = queue;
        // The 10 ms limit is checked after each delivery, so one slow delivery can overrun the
        // slice.
        this.maxDrainMillis = 10;
        this.pending = new FeatureItem();
    }

    // Delivers queued nodes until the queue is empty or the time slice is used up, then reposts itself.
    @Override
    public final void handleMessage(Message message) {
        boolean bl = true;
        try {
            long l = SystemClock.uptimeMillis();
            do {
                LinkedNode node = this.pending.poll();
                if (node == null) {
                    // The empty queue is polled again while holding this handler's monitor before
                    // running is cleared.
                    synchronized (this) {
                        node = this.pending.poll();
                        if (node == null) {
                            this.running = false;
                            return;
                        }
                    }
                }
                EventDispatcher dispatcher = this.queue;
                //发布处理一条消息
                dispatcher.deliver(node);
            } while (SystemClock.uptimeMillis() - l < (long)this.maxDrainMillis);
            Handler handler = this;
            Message message2 = this.obtainMessage();
            boolean bl2 = handler.sendMessage(message2);
            // If the looper refuses the message, the drain stops by throwing; the catch below
            // clears running first.
            if (!bl2) throw new HttpResponseException();
        }
        catch (Throwable they) {
            this.running = false;
            throw they;
        }
        this.running = bl;
    }
}
