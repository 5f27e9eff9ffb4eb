/*
 * Holds the shared DELETE statement that removes all rows of DalnoVan_Chat_Members, used by
 * ChatMemberDaoImpl.clear.
 */
package app.messages;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("unchecked")
public final class ChatMemberDeleteAll extends SharedSQLiteStatement {
  public ChatMemberDeleteAll(final RoomDatabase db) {
    super(db);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM DalnoVan_Chat_Members";
  }
}
