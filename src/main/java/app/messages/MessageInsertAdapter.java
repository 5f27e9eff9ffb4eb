/*
 * Turns a Message2 into one INSERT OR ABORT row of DalnoVan_Messages, binding its 23 fields to
 * positions 1 to 23 in the column order of the SQL. Booleans are written as 1 or 0, the date goes
 * through DateConverter.toTimestamp, and null references become SQL NULL.
 */
package app.messages;

import converters.DateConverter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class MessageInsertAdapter extends EntityInsertionAdapter {
  public MessageInsertAdapter(final RoomDatabase database) {
    super(database);
  }

  // An id of 0 is stored as NULL so that the database assigns a new one.
  @Override
  public final String createQuery() {
    // OR ABORT makes a constraint violation throw and undo this statement only; the caller's
    // transaction decides whether its earlier work is kept.
    return "INSERT OR ABORT INTO `DalnoVan_Messages` (`id`,`senderName`,`sender_id`,`receiverName`,`receiver_id`,`send_receive`,`date`,`message`,`RawMessage`,`MessageType`,`Size`,`MediaId`,`Thumbnail`,`FileName`,`Width`,`Height`,`ThumbnailWidth`,`ThumbnailHeight`,`ServerReceivedTs`,`isOfflineMessage`,`message_id`,`isPeer`,`channel_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void bind(final SupportSQLiteStatement statement, final Object o) {
    // The cast assumes callers pass a Message2; any other object throws ClassCastException before
    // anything is bound.
    final Message2 entity = (Message2) o;
    // Position 1 must stay id, because the nullif wrapper is on the first placeholder only.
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
    if (entity.tokenId == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.tokenId);
    }
    // isRead goes to send_receive as 1 or 0; the readers turn any nonzero value back into true.
    final int _tmp = entity.isRead ? 1 : 0;
    statement.bindLong(6, _tmp);
    // A null date, or one the converter maps to null, is stored as NULL.
    final Long _tmp_1 = DateConverter.toTimestamp(entity.date);
    if (_tmp_1 == null) {
      statement.bindNull(7);
    } else {
      statement.bindLong(7, _tmp_1);
    }
    if (entity.text == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, entity.text);
    }
    if (entity.attachment == null) {
      statement.bindNull(9);
    } else {
      statement.bindBlob(9, entity.attachment);
    }
    statement.bindLong(10, entity.type);
    statement.bindLong(11, entity.fileSize);
    if (entity.fileName == null) {
      statement.bindNull(12);
    } else {
      statement.bindString(12, entity.fileName);
    }
    if (entity.thumbnail == null) {
      statement.bindNull(13);
    } else {
      statement.bindBlob(13, entity.thumbnail);
    }
    if (entity.content == null) {
      statement.bindNull(14);
    } else {
      statement.bindString(14, entity.content);
    }
    // Positions 15 to 18 store status, priority, flags and count into Width, Height,
    // ThumbnailWidth and ThumbnailHeight.
    statement.bindLong(15, entity.status);
    statement.bindLong(16, entity.priority);
    statement.bindLong(17, entity.flags);
    statement.bindLong(18, entity.count);
    statement.bindLong(19, entity.timestamp);
    final int _tmp_2 = entity.isDeleted ? 1 : 0;
    statement.bindLong(20, _tmp_2);
    if (entity.ownerName == null) {
      statement.bindNull(21);
    } else {
      statement.bindString(21, entity.ownerName);
    }
    final int _tmp_3 = entity.isPinned ? 1 : 0;
    statement.bindLong(22, _tmp_3);
    if (entity.extra == null) {
      statement.bindNull(23);
    } else {
      statement.bindString(23, entity.extra);
    }
  }
}
