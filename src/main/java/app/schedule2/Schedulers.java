package app.schedule2;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.exceptions.Exceptions;

public final class Schedulers {
    public static final HandlerScheduler mainThread;
    static {
        // Reading instance here triggers MainThreadHolder's initialization; any Throwable goes
        // through Exceptions.propagate and is rethrown, failing class initialization.
        try {
            if (MainThreadHolder.instance != null)
                mainThread = MainThreadHolder.instance;
            else
                throw new NullPointerException(
                        "Scheduler Callable returned null");
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }
    // Holds the scheduler that runs work on the main looper
    public static final class MainThreadHolder
    {
        /**
         * Built on first access; Looper.getMainLooper() lets this run from any thread.
         */
        public static final HandlerScheduler instance =
                new HandlerScheduler(new Handler(
                        Looper.getMainLooper()));
    }
}
