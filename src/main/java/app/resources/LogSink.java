/*
 * Logging interface plus a console implementation that prints each message to standard output
 * after its bracketed level, for example "[INFO] started".
 */
package app.resources;

import java.util.logging.Level;

public interface LogSink {

    public final class ConsoleLogger
    implements LogSink {
        @Override
        public final void log(Level level, String message) {
            System.out.println("[" + level + "] " + message);
        }
    }

    public void log(Level level, String message);
}
