package converters;

import java.util.Date;

/**
 * Converts the Date fields of the chat database to and from their INTEGER columns (milliseconds);
 * null stays null both ways.
 */
public final class DateConverter {

    public static Long toTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }

    public static Date toDate(Long value) {
        return value == null ? null : new Date(value);
    }
}
