/*
 * Extends the BaseQueue operations with a count of held items.
 */
package util.queue;

public interface IndexedQueue<T> extends BaseQueue<T> {
    int size();
}
