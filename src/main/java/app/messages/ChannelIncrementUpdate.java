/*
 * Holds reusable SQL that stores last message, time and type on the DalnoVan_Users rows matching a
 * channel_id, adds one to message_count and sets read_status to 0.
 */
package app.messages;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("unchecked")
public final class ChannelIncrementUpdate extends SharedSQLiteStatement {
  public ChannelIncrementUpdate(final RoomDatabase db) {
    super(db);
  }

  @Override
  public final String createQuery() {
    return "UPDATE DalnoVan_Users SET last_message=?, message_count=message_count+1, message_time=?, message_type=?, read_status=0 WHERE channel_id = ?";
  }
}
