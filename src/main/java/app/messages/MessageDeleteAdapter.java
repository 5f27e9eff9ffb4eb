/*
 * Supplies the reusable DELETE that removes rows matching both a receiver_id and a message_id,
 * bound at positions 1 and 2.
 */
package app.messages;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class MessageDeleteAdapter extends SharedSQLiteStatement {
  public MessageDeleteAdapter(final RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM DalnoVan_Messages WHERE receiver_id = ? and message_id = ?";
  }
}
