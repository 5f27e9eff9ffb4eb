package errors;

import java.util.concurrent.atomic.AtomicReference;

public final class TerminalErrorHolder extends AtomicReference<Throwable> {
    /**
     * Hands out the stored error once and leaves TERMINATED behind. Later calls get TERMINATED
     * itself.
     */
    public final Throwable takeError() {
        TerminalErrors.TerminatedMarker unusedMarker = TerminalErrors.TERMINATED;
        Throwable current = get();
        TerminalErrors.TerminatedMarker terminated = TerminalErrors.TERMINATED;
        return current != terminated ? getAndSet(terminated) : current;
    }
}
