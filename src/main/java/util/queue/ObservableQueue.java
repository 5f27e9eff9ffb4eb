/*
 * Joins the counted queue contract with Upstream, adding no methods.
 */
package util.queue;

import stream.Upstream;

public interface ObservableQueue<T> extends IndexedQueue<T>, Upstream {
}
