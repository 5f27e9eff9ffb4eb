package app.messages;

import app.task.u_2;
import app.task.y_2;

@SuppressWarnings("unchecked")
public final class UserReadUpdate extends y_2 {
  public UserReadUpdate(final u_2 db) {
    super(db);
  }

  @Override
  public final String c() {
    // Zeroes message_count and message_type, leaving message_time and last_message unchanged.
    return "UPDATE DalnoVan_Users SET message_count=0, message_type=0, read_status=1 WHERE user_id = ?";
  }
}
