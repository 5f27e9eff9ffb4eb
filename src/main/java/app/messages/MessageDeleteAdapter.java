package app.messages;

import app.task.u_2;
import app.task.y_2;

/**
 * Placeholder 1 is receiver_id and 2 is message_id; a NULL in either matches nothing.
 */
public final class MessageDeleteAdapter extends y_2 {
  public MessageDeleteAdapter(final u_2 database) {
    super(database);
  }

  @Override
  public final String c() {
    return "DELETE FROM DalnoVan_Messages WHERE receiver_id = ? and message_id = ?";
  }
}
