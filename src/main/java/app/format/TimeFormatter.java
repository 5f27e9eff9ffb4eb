package app.format;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats the time of a conversation's last message for the chat list.
 */
public final class TimeFormatter {

    /**
     * Milliseconds since the epoch, shown as a 12-hour time such as "03:07 PM".
     */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("hh:mm a").format(new Date(millis));
    }
}
