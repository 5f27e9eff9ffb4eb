package events;

import java.util.logging.Logger;

/**
 * The time of the last key or touch event that a debounced layout accepted, shared by all of them
 * (-1 until the first), and the logger of the events they drop.
 */
public final class EventTimer {
    public static long lastEventTime = -1L;
    public static final Logger logger = Logger.getLogger("AGLinearLayout");
}
