package app.messages;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("unchecked")
public final class UserDeleteAll extends SharedSQLiteStatement {
  public UserDeleteAll(final RoomDatabase db) {
    super(db);
  }

  @Override
  public final String createQuery() {
    // There is no WHERE clause, so every row in DalnoVan_Users is removed.
    return "DELETE FROM DalnoVan_Users";
  }
}
