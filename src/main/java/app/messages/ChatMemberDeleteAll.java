package app.messages;

import app.task.u_2;
import app.task.y_2;

@SuppressWarnings("unchecked")
public final class ChatMemberDeleteAll extends y_2 {
  public ChatMemberDeleteAll(final u_2 db) {
    super(db);
  }

  @Override
  public final String c() {
    // There is no WHERE clause, so every member of every channel is removed.
    return "DELETE FROM DalnoVan_Chat_Members";
  }
}
