/*
 * Minimal queue contract: clear, contains, peek and an emptiness check.
 */
package util.queue;

public interface BaseQueue<T> {
    public void clear();

    public boolean contains(T item);

    public T peek();

    public boolean isEmpty();
}
