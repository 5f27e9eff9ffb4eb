package app.messages;

import converters.DateConverter;
import app.task.i_2;
import app.task.u_2;
import u1.f_2;

@SuppressWarnings("unchecked")
public final class UserInsertAdapter extends i_2 {
  public UserInsertAdapter(final u_2 db) {
    super(db);
  }

  /**
   * The column list and placeholder order here fix the index used for each value in e(). Adding a
   * column shifts every later index.
   */
  @Override
  public final String c() {
    // nullif(?, 0) turns an id of 0 into NULL, so an entity whose id was never set is inserted
    // without one. OR ABORT fails on a constraint conflict instead of replacing the row.
    return "INSERT OR ABORT INTO `DalnoVan_Users` (`id`,`user_id`,`userName`,`name`,`token_id`,`sender_user_id`,`sender_userName`,`senderName`,`profile_type`,`channel_id`,`channel_admin_id`,`channel_admin_name`,`date`,`last_message`,`message_count`,`message_type`,`read_status`,`message_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void e(final f_2 statement, final Object item) {
    final ChannelRecord entity = (ChannelRecord) item;
    statement.X(1, entity.id);
    if (entity.userId == null) {
      statement.B(2);
    } else {
      statement.p(2, entity.userId);
    }
    // userName is read through getUserName(), while the other fields are read directly.
    if (entity.getUserName() == null) {
      statement.B(3);
    } else {
      statement.p(3, entity.getUserName());
    }
    if (entity.name == null) {
      statement.B(4);
    } else {
      statement.p(4, entity.name);
    }
    if (entity.tokenId == null) {
      statement.B(5);
    } else {
      statement.p(5, entity.tokenId);
    }
    if (entity.senderUserId == null) {
      statement.B(6);
    } else {
      statement.p(6, entity.senderUserId);
    }
    if (entity.senderUserName == null) {
      statement.B(7);
    } else {
      statement.p(7, entity.senderUserName);
    }
    if (entity.senderName == null) {
      statement.B(8);
    } else {
      statement.p(8, entity.senderName);
    }
    statement.X(9, entity.profileType);
    if (entity.channelId == null) {
      statement.B(10);
    } else {
      statement.p(10, entity.channelId);
    }
    if (entity.channelAdminId == null) {
      statement.B(11);
    } else {
      statement.p(11, entity.channelAdminId);
    }
    if (entity.channelAdminName == null) {
      statement.B(12);
    } else {
      statement.p(12, entity.channelAdminName);
    }
    final Long _tmp = DateConverter.toTimestamp(entity.date);
    if (_tmp == null) {
      statement.B(13);
    } else {
      statement.X(13, _tmp);
    }
    if (entity.lastMessage == null) {
      statement.B(14);
    } else {
      statement.p(14, entity.lastMessage);
    }
    // messageCount, messageType, readStatus and profileType are primitives, so they are always
    // bound with X() and never take a null branch.
    statement.X(15, entity.messageCount);
    statement.X(16, entity.messageType);
    statement.X(17, entity.readStatus);
    final Long _tmp_1 = DateConverter.toTimestamp(entity.messageTime);
    if (_tmp_1 == null) {
      statement.B(18);
    } else {
      statement.X(18, _tmp_1);
    }
  }
}
