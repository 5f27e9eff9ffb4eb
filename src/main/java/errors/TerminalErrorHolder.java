/*
 * Holds a pending error. takeError returns it and leaves ExceptionHelper.TERMINATED in its place,
 * so later calls return TERMINATED instead of the error.
 */
package errors;

import io.reactivex.internal.util.ExceptionHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class TerminalErrorHolder extends AtomicReference<Throwable> {
    public final Throwable takeError() {
        Throwable unusedMarker = ExceptionHelper.TERMINATED;
        Throwable current = get();
        Throwable terminated = ExceptionHelper.TERMINATED;
        return current != terminated ? getAndSet(terminated) : current;
    }
}
