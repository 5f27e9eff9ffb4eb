/*
 * A ScheduledSubscriber that can also report whether it is full.
 */
package util.queue;

import app.schedule.ScheduledSubscriber;

public interface SizedQueue<T> extends ScheduledSubscriber<T> {
    boolean isFull();
}
