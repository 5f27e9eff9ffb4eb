package app.messages;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Removes every row of DalnoVan_Messages, with no condition or placeholders.
 */
public final class MessageClearAdapter extends SharedSQLiteStatement {
  public MessageClearAdapter(final RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM DalnoVan_Messages";
  }
}
