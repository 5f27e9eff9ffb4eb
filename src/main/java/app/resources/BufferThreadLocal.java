/*
 * Gives each thread its own EventDispatcher.Buffer, created on that thread's first get().
 */
package app.resources;

public final class BufferThreadLocal extends ThreadLocal {
    @Override
    public final Object initialValue() {
        return new EventDispatcher.Buffer();
    }
}
