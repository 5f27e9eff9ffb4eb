/*
 * A Runnable that does nothing, shared through one static INSTANCE.
 */
package app.chat.handlers;

public final class NoOpRunnable implements Runnable {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    @Override
    public final void run() {
    }
}
