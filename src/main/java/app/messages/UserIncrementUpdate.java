/*
 * Holds reusable SQL that, for DalnoVan_Users rows matching a user_id, stores the last message,
 * time and type, adds one to message_count and sets read_status to 0.
 */
package app.messages;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("unchecked")
public final class UserIncrementUpdate extends SharedSQLiteStatement {
  public UserIncrementUpdate(final RoomDatabase db) {
    super(db);
  }

  @Override
  public final String createQuery() {
    return "UPDATE DalnoVan_Users SET last_message=?, message_count=message_count+1, message_time=?, message_type=?, read_status=0 WHERE user_id = ?";
  }
}
