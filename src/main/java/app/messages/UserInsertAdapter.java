/*
 * Builds the INSERT of a ChannelRecord into DalnoVan_Users. createQuery lists 18 columns and bind
 * fills placeholders 1 to 18 in that exact order, so a column added or moved in the SQL must be
 * matched in bind. UserDaoImpl.insertUser runs it inside a transaction. Null string fields, and
 * Dates whose converted timestamp is null, are bound as SQL NULL; the int fields are bound as
 * numbers.
 */
package app.messages;

import converters.DateConverter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class UserInsertAdapter extends EntityInsertionAdapter {
  public UserInsertAdapter(final RoomDatabase db) {
    super(db);
  }

  @Override
  public final String createQuery() {
    // nullif(?, 0) writes NULL rather than an id of 0; OR ABORT fails the statement on a
    // constraint conflict.
    return "INSERT OR ABORT INTO `DalnoVan_Users` (`id`,`user_id`,`userName`,`name`,`token_id`,`sender_user_id`,`sender_userName`,`senderName`,`profile_type`,`channel_id`,`channel_admin_id`,`channel_admin_name`,`date`,`last_message`,`message_count`,`message_type`,`read_status`,`message_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void bind(final SupportSQLiteStatement statement, final Object item) {
    // The cast throws ClassCastException for anything but a ChannelRecord.
    final ChannelRecord entity = (ChannelRecord) item;
    statement.bindLong(1, entity.id);
    if (entity.userId == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.userId);
    }
    // userName is read through getUserName, while the other fields are read directly.
    if (entity.getUserName() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getUserName());
    }
    if (entity.name == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.name);
    }
    if (entity.tokenId == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.tokenId);
    }
    if (entity.senderUserId == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.senderUserId);
    }
    if (entity.senderUserName == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, entity.senderUserName);
    }
    if (entity.senderName == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, entity.senderName);
    }
    // profileType is bound with bindLong directly, with no null branch.
    statement.bindLong(9, entity.profileType);
    if (entity.channelId == null) {
      statement.bindNull(10);
    } else {
      statement.bindString(10, entity.channelId);
    }
    if (entity.channelAdminId == null) {
      statement.bindNull(11);
    } else {
      statement.bindString(11, entity.channelAdminId);
    }
    if (entity.channelAdminName == null) {
      statement.bindNull(12);
    } else {
      statement.bindString(12, entity.channelAdminName);
    }
    // Both Date fields go through DateConverter.toTimestamp before binding; a null result is
    // written as NULL.
    final Long _tmp = DateConverter.toTimestamp(entity.date);
    if (_tmp == null) {
      statement.bindNull(13);
    } else {
      statement.bindLong(13, _tmp);
    }
    if (entity.lastMessage == null) {
      statement.bindNull(14);
    } else {
      statement.bindString(14, entity.lastMessage);
    }
    // The three counters are bound directly: messageCount 3, messageType 2 and readStatus 0 become
    // 3, 2 and 0 in placeholders 15 to 17.
    statement.bindLong(15, entity.messageCount);
    statement.bindLong(16, entity.messageType);
    statement.bindLong(17, entity.readStatus);
    final Long _tmp_1 = DateConverter.toTimestamp(entity.messageTime);
    if (_tmp_1 == null) {
      statement.bindNull(18);
    } else {
      statement.bindLong(18, _tmp_1);
    }
  }
}
