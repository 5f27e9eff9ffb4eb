/*
 * Adapts the mp4parser Logger to java.util.logging on a logger looked up by name, mapping debug to
 * FINE, warn to WARNING and error to SEVERE.
 */
package pellator;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class JavaUtilLogger extends com.googlecode.mp4parser.util.Logger {

    public Logger logger;

    public JavaUtilLogger(String name) {
        logger = Logger.getLogger(name);
    }

    @Override
    public final void logDebug(String message) {
        // FINE sits below the default INFO threshold, so debug text is dropped unless the logger's
        // level is lowered.
        logger.log(Level.FINE, message);
    }

    @Override
    public final void logWarn(String message) {
        logger.log(Level.WARNING, message);
    }

    @Override
    public final void logError(String message) {
        logger.log(Level.SEVERE, message);
    }
}
