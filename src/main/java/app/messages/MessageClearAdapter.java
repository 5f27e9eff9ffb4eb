package app.messages;

import app.task.u_2;
import app.task.y_2;

/**
 * Removes every row of DalnoVan_Messages, with no condition or placeholders.
 */
public final class MessageClearAdapter extends y_2 {
  public MessageClearAdapter(final u_2 database) {
    super(database);
  }

  @Override
  public final String c() {
    return "DELETE FROM DalnoVan_Messages";
  }
}
