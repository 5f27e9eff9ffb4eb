package pellator;

import androidx.fragment.app.w_2;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class JavaUtilLogger extends w_2 {

    public Logger logger;

    public JavaUtilLogger(String name) {
        logger = Logger.getLogger(name);
    }

    @Override
    public final void s(String message) {
        // FINE is below the default INFO level, so messages are dropped unless the logger is set
        // lower.
        logger.log(Level.FINE, message);
    }
}
