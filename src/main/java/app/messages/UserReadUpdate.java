/*
 * Holds reusable SQL that zeroes message_count and message_type and sets read_status to 1 on
 * DalnoVan_Users rows matching a user_id; message_time is untouched.
 */
package app.messages;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("unchecked")
public final class UserReadUpdate extends SharedSQLiteStatement {
  public UserReadUpdate(final RoomDatabase db) {
    super(db);
  }

  @Override
  public final String createQuery() {
    return "UPDATE DalnoVan_Users SET message_count=0, message_type=0, read_status=1 WHERE user_id = ?";
  }
}
