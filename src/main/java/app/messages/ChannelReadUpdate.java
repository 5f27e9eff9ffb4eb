/*
 * Holds reusable SQL that, for DalnoVan_Users rows matching a channel_id, zeroes message_count and
 * message_type, sets read_status to 1 and copies each row's own date column into message_time.
 */
package app.messages;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("unchecked")
public final class ChannelReadUpdate extends SharedSQLiteStatement {
  public ChannelReadUpdate(final RoomDatabase db) {
    super(db);
  }

  @Override
  public final String createQuery() {
    return "UPDATE DalnoVan_Users SET message_count=0, message_time=date, message_type=0, read_status=1 WHERE channel_id = ?";
  }
}
