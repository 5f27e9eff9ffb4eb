/*
 * Turns a ChatMember into an INSERT into DalnoVan_Chat_Members. createQuery supplies the SQL with
 * six placeholders, and bind fills placeholders 1 to 6 in column order from the entity's fields.
 * ChatMemberDaoImpl.insertMember runs it inside a transaction.
 */
package app.messages;

import converters.DateConverter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class ChatMemberInsertAdapter extends EntityInsertionAdapter {
  public ChatMemberInsertAdapter(final RoomDatabase db) {
    super(db);
  }

  @Override
  public final String createQuery() {
    // nullif(?, 0) stores NULL instead of an id of 0; OR ABORT makes a constraint conflict fail
    // the statement.
    return "INSERT OR ABORT INTO `DalnoVan_Chat_Members` (`id`,`user_id`,`userName`,`name`,`channel_id`,`date`) VALUES (nullif(?, 0),?,?,?,?,?)";
  }

  @Override
  public final void bind(final SupportSQLiteStatement statement, final Object item) {
    // The cast throws ClassCastException for anything but a ChatMember.
    final ChatMember entity = (ChatMember) item;
    statement.bindLong(1, entity.id);
    if (entity.userId == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.userId);
    }
    if (entity.userName == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.userName);
    }
    if (entity.name == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.name);
    }
    if (entity.channelId == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.channelId);
    }
    // date goes through DateConverter.toTimestamp, and a null result becomes SQL NULL.
    final Long _tmp = DateConverter.toTimestamp(entity.date);
    if (_tmp == null) {
      statement.bindNull(6);
    } else {
      statement.bindLong(6, _tmp);
    }
  }
}
