package app.messages;

import app.task.u_2;
import app.task.y_2;

@SuppressWarnings("unchecked")
public final class ChannelReadUpdate extends y_2 {
  public ChannelReadUpdate(final u_2 db) {
    super(db);
  }

  @Override
  public final String c() {
    // message_time=date copies the row's own date column into message_time.
    return "UPDATE DalnoVan_Users SET message_count=0, message_time=date, message_type=0, read_status=1 WHERE channel_id = ?";
  }
}
