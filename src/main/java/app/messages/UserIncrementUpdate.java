package app.messages;

import app.task.u_2;
import app.task.y_2;

@SuppressWarnings("unchecked")
public final class UserIncrementUpdate extends y_2 {
  public UserIncrementUpdate(final u_2 db) {
    super(db);
  }

  @Override
  public final String c() {
    // Placeholders are last message, time, type, then user id. Each call adds one to
    // message_count.
    return "UPDATE DalnoVan_Users SET last_message=?, message_count=message_count+1, message_time=?, message_type=?, read_status=0 WHERE user_id = ?";
  }
}
