/*
 * Runnable that does nothing; its constructor ignores the int argument.
 */
package app.chat.handlers;

public final class EmptyRunnable
implements Runnable {
    public EmptyRunnable(int n) {
    }

    @Override
    public final void run() {
    }
}
