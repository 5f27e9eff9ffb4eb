package app.messages;

import converters.DateConverter;
import app.task.i_2;
import app.task.u_2;
import u1.f_2;

@SuppressWarnings("unchecked")
public final class ChatMemberInsertAdapter extends i_2 {
  public ChatMemberInsertAdapter(final u_2 db) {
    super(db);
  }

  @Override
  public final String c() {
    // nullif turns an id of 0 into NULL. OR ABORT makes a constraint conflict fail instead of
    // replacing the row.
    return "INSERT OR ABORT INTO `DalnoVan_Chat_Members` (`id`,`user_id`,`userName`,`name`,`channel_id`,`date`) VALUES (nullif(?, 0),?,?,?,?,?)";
  }

  @Override
  public final void e(final f_2 statement, final Object item) {
    final ChatMember entity = (ChatMember) item;
    // Indices 1 to 6 follow the column list order in c(), with date bound last.
    statement.X(1, entity.id);
    if (entity.userId == null) {
      statement.B(2);
    } else {
      statement.p(2, entity.userId);
    }
    if (entity.userName == null) {
      statement.B(3);
    } else {
      statement.p(3, entity.userName);
    }
    if (entity.name == null) {
      statement.B(4);
    } else {
      statement.p(4, entity.name);
    }
    if (entity.channelId == null) {
      statement.B(5);
    } else {
      statement.p(5, entity.channelId);
    }
    final Long _tmp = DateConverter.toTimestamp(entity.date);
    if (_tmp == null) {
      statement.B(6);
    } else {
      statement.X(6, _tmp);
    }
  }
}
