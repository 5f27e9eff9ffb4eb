package app.messages;

import app.task.u_2;
import app.task.y_2;

@SuppressWarnings("unchecked")
public final class UserDeleteAll extends y_2 {
  public UserDeleteAll(final u_2 db) {
    super(db);
  }

  @Override
  public final String c() {
    // There is no WHERE clause, so every row in DalnoVan_Users is removed.
    return "DELETE FROM DalnoVan_Users";
  }
}
