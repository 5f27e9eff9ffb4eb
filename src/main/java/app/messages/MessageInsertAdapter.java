package app.messages;

import app.util.BitmapUtils;
import app.task.i_2;
import app.task.u_2;
import u1.f_2;

/**
 * Binds a Message2 to the 23-placeholder insert in c(); placeholder n fills the n-th column named
 * there.
 */
public final class MessageInsertAdapter extends i_2 {
  public MessageInsertAdapter(final u_2 database) {
    super(database);
  }

  // An id of 0 is stored as NULL so that the database assigns a new one.
  @Override
  public final String c() {
    // With OR ABORT, a constraint clash fails only this statement, and the error reaches
    // insertMessage as an exception.
    return "INSERT OR ABORT INTO `DalnoVan_Messages` (`id`,`senderName`,`sender_id`,`receiverName`,`receiver_id`,`send_receive`,`date`,`message`,`RawMessage`,`MessageType`,`Size`,`MediaId`,`Thumbnail`,`FileName`,`Width`,`Height`,`ThumbnailWidth`,`ThumbnailHeight`,`ServerReceivedTs`,`isOfflineMessage`,`message_id`,`isPeer`,`channel_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void e(final f_2 statement, final Object o) {
    final Message2 entity = (Message2) o;
    // Bound as a number even when it is 0; nullif in the SQL turns 0 into NULL.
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
    if (entity.tokenId == null) {
      statement.B(5);
    } else {
      statement.p(5, entity.tokenId);
    }
    // Booleans are stored as 1 or 0, matching the nonzero-is-true reads in MessageDao2.
    final int _tmp = entity.isRead ? 1 : 0;
    statement.X(6, _tmp);
    // When toLong gives null, the column gets SQL NULL rather than 0.
    final Long _tmp_1 = BitmapUtils.toLong(entity.date);
    if (_tmp_1 == null) {
      statement.B(7);
    } else {
      statement.X(7, _tmp_1);
    }
    if (entity.text == null) {
      statement.B(8);
    } else {
      statement.p(8, entity.text);
    }
    if (entity.attachment == null) {
      statement.B(9);
    } else {
      statement.b0(9, entity.attachment);
    }
    statement.X(10, entity.type);
    statement.X(11, entity.fileSize);
    // fileName fills MediaId (12) and content fills FileName (14); MessageDao2 reads them back the
    // same way.
    if (entity.fileName == null) {
      statement.B(12);
    } else {
      statement.p(12, entity.fileName);
    }
    if (entity.thumbnail == null) {
      statement.B(13);
    } else {
      statement.b0(13, entity.thumbnail);
    }
    if (entity.content == null) {
      statement.B(14);
    } else {
      statement.p(14, entity.content);
    }
    // status, priority, flags and count fill Width, Height, ThumbnailWidth and ThumbnailHeight, in
    // that order.
    statement.X(15, entity.status);
    statement.X(16, entity.priority);
    statement.X(17, entity.flags);
    statement.X(18, entity.count);
    statement.X(19, entity.timestamp);
    final int _tmp_2 = entity.isDeleted ? 1 : 0;
    statement.X(20, _tmp_2);
    // ownerName fills message_id, isPinned fills isPeer and extra fills channel_id, the columns
    // the DAO queries filter on.
    if (entity.ownerName == null) {
      statement.B(21);
    } else {
      statement.p(21, entity.ownerName);
    }
    final int _tmp_3 = entity.isPinned ? 1 : 0;
    statement.X(22, _tmp_3);
    if (entity.extra == null) {
      statement.B(23);
    } else {
      statement.p(23, entity.extra);
    }
  }
}
