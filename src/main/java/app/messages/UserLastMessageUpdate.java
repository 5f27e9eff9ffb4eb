/*
 * Holds reusable SQL that stores last message, time and type on DalnoVan_Users rows matching a
 * user_id and sets read_status to 0, leaving message_count unchanged.
 */
package app.messages;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("unchecked")
public final class UserLastMessageUpdate extends SharedSQLiteStatement {
  public UserLastMessageUpdate(final RoomDatabase db) {
    super(db);
  }

  @Override
  public final String createQuery() {
    return "UPDATE DalnoVan_Users SET last_message=?, message_time=?, message_type=?, read_status=0 WHERE user_id = ?";
  }
}
