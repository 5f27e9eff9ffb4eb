package app.messages;

import app.task.u_2;
import app.task.y_2;

@SuppressWarnings("unchecked")
public final class UserLastMessageUpdate extends y_2 {
  public UserLastMessageUpdate(final u_2 db) {
    super(db);
  }

  @Override
  public final String c() {
    // Same as UserIncrementUpdate, except message_count is left as it was.
    return "UPDATE DalnoVan_Users SET last_message=?, message_time=?, message_type=?, read_status=0 WHERE user_id = ?";
  }
}
