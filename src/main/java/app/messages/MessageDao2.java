/*
 * Reads and writes rows of DalnoVan_Messages through Room, with each public method running one SQL
 * statement against the shared RoomDatabase. Writes use three statement objects built once in the
 * constructor. Each write runs inside a begin, setTransactionSuccessful, end sequence, so a thrown
 * exception rolls the change back. Reads take a pooled RoomSQLiteQuery and bind arguments in
 * placeholder order, then copy every result row into a new Message2. They then close the cursor
 * and release the query in finally. Every method calls assertNotSuspendingTransaction before it
 * queries or begins a transaction.
 */
package app.messages;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import converters.DateConverter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Data access for the DalnoVan_Messages table. Every read maps the same 23 columns onto Message2
 * fields. Several fields hold a column with a different name: userId holds senderName, userName
 * holds sender_id, fileName holds MediaId, content holds FileName, status holds Width and extra
 * holds channel_id. MessageInsertAdapter writes the same pairing, so a change on one side must be
 * mirrored on the other.
 */
public final class MessageDao2 implements MessageDao {
  /**
   * The database every method runs on; the three adapters below are built on this same instance,
   * so their writes take part in the transactions this class begins on it.
   */
  public final RoomDatabase database;

  /**
   * Builds the INSERT for a Message2 and binds its 23 fields; one instance serves every
   * insertMessage call.
   */
  public final MessageInsertAdapter insertAdapter;

  /**
   * Holds the shared DELETE keyed by receiver_id and message_id that markMessagesRead uses; each
   * acquire must be paired with a release so the compiled statement can be reused by later calls.
   */
  public final MessageDeleteAdapter deleteMessageAdapter;

  /**
   * Holds the shared DELETE with no placeholders that clear uses, so nothing is ever bound to it.
   */
  public final MessageClearAdapter clearAdapter;

  /**
   * Creates all three adapters eagerly from the given database; their SQL is compiled later, when
   * a statement is first acquired, not here.
   */
  public MessageDao2(final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new MessageInsertAdapter(database);
    this.deleteMessageAdapter = new MessageDeleteAdapter(database);
    this.clearAdapter = new MessageClearAdapter(database);
  }

  /**
   * Inserts one Message2 in its own transaction. If insert throws, for example on a constraint
   * violation raised by INSERT OR ABORT, setTransactionSuccessful is skipped and endTransaction in
   * finally rolls back, so no partial row is left. The exception then reaches the caller. A
   * nonzero id is stored exactly as given.
   */
  @Override
  public final void insertMessage(final Message2 message) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // insert acquires, binds, executes and releases the adapter's statement by itself, so unlike
      // markMessagesRead and clear this method holds no statement to release.
      insertAdapter.insert(message);
      // Marks success only after insert has returned; endTransaction commits when this line has
      // run and rolls back otherwise.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // Deletes the message with the given receiver id and message id.
  @Override
  public final void markMessagesRead(final String receiverId, final String messageId) {
    database.assertNotSuspendingTransaction();
    // Takes the adapter's compiled DELETE; the finally below hands it back with release even when
    // the delete throws, so later calls can reuse it.
    final SupportSQLiteStatement _stmt = deleteMessageAdapter.acquire();
    int _argIndex = 1;
    // Placeholder 1 is receiver_id. A null receiverId binds SQL NULL, and receiver_id = NULL is
    // never true, so the call deletes nothing rather than deleting rows whose receiver_id is null.
    if (receiverId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, receiverId);
    }
    _argIndex = 2;
    // Placeholder 2 is message_id and follows the same null rule, so both ids must be non-null for
    // any row to be removed.
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    // executeUpdateDelete reports how many rows were removed, but the count is dropped, so a
    // caller cannot tell a deleted row from a pair that never existed.
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // Release comes after endTransaction, so the statement goes back whether the delete
      // committed or threw.
      deleteMessageAdapter.release(_stmt);
    }
  }

  @Override
  public final void clear() {
    database.assertNotSuspendingTransaction();
    // No arguments are bound because the statement has no placeholders; it removes every row
    // regardless of channel, sender or receiver.
    final SupportSQLiteStatement _stmt = clearAdapter.acquire();
    database.beginTransaction();
    try {
      // On an empty table this succeeds and changes nothing; the number of deleted rows is not
      // returned.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // Released after the transaction ends, mirroring markMessagesRead, so a failed clear still
      // frees the statement.
      clearAdapter.release(_stmt);
    }
  }

  /**
   * Returns messages of one channel whose message text contains search. The pattern is built in
   * SQL as '%' || search || '%': search 'lo' against 'Hello' gives 'Hello' LIKE '%lo%', which
   * matches. SQLite's default LIKE ignores ASCII case, so 'LO' matches too. An empty search gives
   * '%%', which matches every non-null message in the channel. A null search makes the whole
   * pattern NULL and returns an empty list. The SQL has no ORDER BY, so no row order is promised.
   */
  @Override
  public final List<Message2> getChannelMessagesForUser(final String channelId, final String search) {
    final String _sql = "SELECT * FROM DalnoVan_Messages WHERE channel_id = ? and message like '%' || ? || '%' ";
    // Takes a pooled query object sized for two arguments; the finally hands it back with release
    // after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null channelId binds NULL, and channel_id = NULL matches no row, so the list comes back
    // empty.
    if (channelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelId);
    }
    _argIndex = 2;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    database.assertNotSuspendingTransaction();
    // Runs the SELECT synchronously on the calling thread; the cursor starts before the first row.
    final Cursor _cursor = database.query(_statement);
    try {
      // Column indexes are looked up once per query, by name, so the column order of SELECT * does
      // not matter. A column missing from the result throws here, before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
      // The local names follow the Message2 fields, not the columns: sender_id goes to userName,
      // receiver_id to tokenId and message_id to ownerName.
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
      final int _cursorIndexOfReceiverName = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverName");
      final int _cursorIndexOfTokenId = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_id");
      // send_receive feeds isRead, isOfflineMessage feeds isDeleted and isPeer feeds isPinned;
      // each is an integer column turned into a boolean below.
      final int _cursorIndexOfSendReceive = CursorUtil.getColumnIndexOrThrow(_cursor, "send_receive");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "RawMessage");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "MessageType");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "Size");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "MediaId");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "Thumbnail");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "FileName");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Width");
      // Height, ThumbnailWidth and ThumbnailHeight land in priority, flags and count, and
      // ServerReceivedTs in timestamp; keep these in step with bind positions 16 to 19 of
      // MessageInsertAdapter.
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "Height");
      final int _cursorIndexOfFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "ThumbnailWidth");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ThumbnailHeight");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "ServerReceivedTs");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isOfflineMessage");
      final int _cursorIndexOfOwnerName = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "isPeer");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_id");
      // Pre-sized to the row count so the list does not grow while filling; a query with no
      // matches returns an empty list, never null.
      final List<Message2> _result = new ArrayList<Message2>(_cursor.getCount());
      // moveToNext starts from before the first row, so each row is visited once and the loop ends
      // when it returns false.
      while (_cursor.moveToNext()) {
        final Message2 _item;
        final int _tmpId;
        // Primitive columns such as id are read with no isNull check, unlike the String and blob
        // columns; the insert adapter always binds a number for them and never NULL.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpUserId;
        // Nullable text columns go through isNull first, so a SQL NULL becomes an explicit Java
        // null.
        if (_cursor.isNull(_cursorIndexOfSenderName)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfSenderName);
        }
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfReceiverName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfReceiverName);
        }
        final String _tmpTokenId;
        if (_cursor.isNull(_cursorIndexOfTokenId)) {
          _tmpTokenId = null;
        } else {
          _tmpTokenId = _cursor.getString(_cursorIndexOfTokenId);
        }
        final boolean _tmpIsRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSendReceive);
        // Any nonzero value counts as true, so a stored 1 or 2 both read as true; the insert side
        // only ever writes 1 or 0.
        _tmpIsRead = _tmp != 0;
        final Date _tmpDate;
        final Long _tmp_1;
        // date is nullable: a NULL column passes a null Long to DateConverter.toDate, and
        // otherwise the stored number is passed; this is the reverse of DateConverter.toTimestamp
        // on insert.
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfDate);
        }
        _tmpDate = DateConverter.toDate(_tmp_1);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfMessage);
        }
        final byte[] _tmpAttachment;
        // RawMessage is a blob column; NULL becomes a null attachment array.
        if (_cursor.isNull(_cursorIndexOfAttachment)) {
          _tmpAttachment = null;
        } else {
          _tmpAttachment = _cursor.getBlob(_cursorIndexOfAttachment);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final long _tmpFileSize;
        // Size is read with getLong into the long fileSize, matching bindLong on insert, so sizes
        // beyond the int range are kept whole.
        _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        final byte[] _tmpThumbnail;
        if (_cursor.isNull(_cursorIndexOfThumbnail)) {
          _tmpThumbnail = null;
        } else {
          _tmpThumbnail = _cursor.getBlob(_cursorIndexOfThumbnail);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        final int _tmpFlags;
        _tmpFlags = _cursor.getInt(_cursorIndexOfFlags);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        final long _tmpTimestamp;
        // ServerReceivedTs is the other column read as a long; the remaining numeric columns use
        // getInt.
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final boolean _tmpIsDeleted;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp_2 != 0;
        final String _tmpOwnerName;
        if (_cursor.isNull(_cursorIndexOfOwnerName)) {
          _tmpOwnerName = null;
        } else {
          _tmpOwnerName = _cursor.getString(_cursorIndexOfOwnerName);
        }
        final boolean _tmpIsPinned;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsPinned);
        _tmpIsPinned = _tmp_3 != 0;
        final String _tmpExtra;
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _tmpExtra = null;
        } else {
          _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        }
        // Built with the no-argument constructor and then filled field by field, so every one of
        // the 23 fields is set from this row.
        _item = new Message2();
        _item.id = _tmpId;
        _item.userId = _tmpUserId;
        _item.userName = _tmpUserName;
        _item.name = _tmpName;
        _item.tokenId = _tmpTokenId;
        _item.isRead = _tmpIsRead;
        _item.date = _tmpDate;
        _item.text = _tmpText;
        _item.attachment = _tmpAttachment;
        _item.type = _tmpType;
        _item.fileSize = _tmpFileSize;
        _item.fileName = _tmpContent;
        _item.thumbnail = _tmpThumbnail;
        _item.content = _tmpFileName;
        _item.status = _tmpStatus;
        _item.priority = _tmpPriority;
        _item.flags = _tmpFlags;
        _item.count = _tmpCount;
        _item.timestamp = _tmpTimestamp;
        _item.isDeleted = _tmpIsDeleted;
        _item.ownerName = _tmpOwnerName;
        _item.isPinned = _tmpIsPinned;
        _item.extra = _tmpExtra;
        _result.add(_item);
      }
      // The return sits inside try, so the cursor stays open while rows are read and the finally
      // closes it only afterward.
      return _result;
    } finally {
      // The cursor is closed first, and the query object goes back to the pool only after that.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts distinct non-null message_id values, so rows sharing a message_id count once: ids 'a',
   * 'a', 'b' and one NULL give 2. An empty table gives 0.
   */
  @Override
  public final int countDistinctMessages() {
    final String _sql = "SELECT  COUNT(DISTINCT message_id) FROM DalnoVan_Messages";
    // Sized for zero arguments because the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = database.query(_statement);
    try {
      final int _result;
      // An aggregate SELECT normally yields one row even on an empty table; if the cursor has
      // none, the else branch returns 0.
      if (_cursor.moveToFirst()) {
        // Column 0 is the single result column, the count.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns rows of one channel whose MessageType is 3 or 4, using the same row-to-Message2 copy
   * as the other reads. The declared List is raw but holds only Message2 objects. Rows of any
   * other type, or with a NULL channel_id, are left out.
   */
  @Override
  public final List getMessagesByChannel(final String channelId) {
    // The parentheses keep the OR together: without them AND binds tighter, and type 3 rows from
    // every channel would match.
    final String _sql = "SELECT * FROM DalnoVan_Messages WHERE ( MessageType = ? or  MessageType = ?) and channel_id = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Placeholders 1 and 2 take the fixed values 3 and 4; a row whose MessageType is 5 or NULL
    // fails both comparisons.
    _statement.bindLong(_argIndex, 3L);
    _argIndex = 2;
    _statement.bindLong(_argIndex, 4L);
    _argIndex = 3;
    // Placeholder 3 is channel_id; a null argument matches no row.
    if (channelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelId);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
      final int _cursorIndexOfReceiverName = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverName");
      final int _cursorIndexOfTokenId = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_id");
      final int _cursorIndexOfSendReceive = CursorUtil.getColumnIndexOrThrow(_cursor, "send_receive");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "RawMessage");
      // MessageType is both filtered on and copied into type, so every returned item has type 3 or
      // 4.
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "MessageType");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "Size");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "MediaId");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "Thumbnail");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "FileName");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Width");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "Height");
      final int _cursorIndexOfFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "ThumbnailWidth");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ThumbnailHeight");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "ServerReceivedTs");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isOfflineMessage");
      final int _cursorIndexOfOwnerName = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "isPeer");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_id");
      // Pre-sized from the cursor, so a channel with no type 3 or 4 rows yields an empty list.
      final List<Message2> _result = new ArrayList<Message2>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Message2 _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfSenderName)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfSenderName);
        }
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfReceiverName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfReceiverName);
        }
        final String _tmpTokenId;
        if (_cursor.isNull(_cursorIndexOfTokenId)) {
          _tmpTokenId = null;
        } else {
          _tmpTokenId = _cursor.getString(_cursorIndexOfTokenId);
        }
        final boolean _tmpIsRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSendReceive);
        _tmpIsRead = _tmp != 0;
        final Date _tmpDate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfDate);
        }
        _tmpDate = DateConverter.toDate(_tmp_1);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfMessage);
        }
        final byte[] _tmpAttachment;
        if (_cursor.isNull(_cursorIndexOfAttachment)) {
          _tmpAttachment = null;
        } else {
          _tmpAttachment = _cursor.getBlob(_cursorIndexOfAttachment);
        }
        final int _tmpType;
        // Because of the WHERE clause, this value is 3 or 4 on every row.
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final long _tmpFileSize;
        _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        final byte[] _tmpThumbnail;
        if (_cursor.isNull(_cursorIndexOfThumbnail)) {
          _tmpThumbnail = null;
        } else {
          _tmpThumbnail = _cursor.getBlob(_cursorIndexOfThumbnail);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        final int _tmpFlags;
        _tmpFlags = _cursor.getInt(_cursorIndexOfFlags);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final boolean _tmpIsDeleted;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp_2 != 0;
        final String _tmpOwnerName;
        if (_cursor.isNull(_cursorIndexOfOwnerName)) {
          _tmpOwnerName = null;
        } else {
          _tmpOwnerName = _cursor.getString(_cursorIndexOfOwnerName);
        }
        final boolean _tmpIsPinned;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsPinned);
        _tmpIsPinned = _tmp_3 != 0;
        final String _tmpExtra;
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _tmpExtra = null;
        } else {
          _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        }
        _item = new Message2();
        _item.id = _tmpId;
        _item.userId = _tmpUserId;
        _item.userName = _tmpUserName;
        _item.name = _tmpName;
        _item.tokenId = _tmpTokenId;
        _item.isRead = _tmpIsRead;
        _item.date = _tmpDate;
        _item.text = _tmpText;
        _item.attachment = _tmpAttachment;
        _item.type = _tmpType;
        _item.fileSize = _tmpFileSize;
        _item.fileName = _tmpContent;
        _item.thumbnail = _tmpThumbnail;
        _item.content = _tmpFileName;
        _item.status = _tmpStatus;
        _item.priority = _tmpPriority;
        _item.flags = _tmpFlags;
        _item.count = _tmpCount;
        _item.timestamp = _tmpTimestamp;
        _item.isDeleted = _tmpIsDeleted;
        _item.ownerName = _tmpOwnerName;
        _item.isPinned = _tmpIsPinned;
        _item.extra = _tmpExtra;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns rows of type 3 or 4 whose sender_id equals tokenId and whose isPeer is exactly 1.
   * tokenId is compared with sender_id, which Message2 exposes as userName, not with receiver_id.
   * A row with isPeer 2 would read back as isPinned true, yet = 1 leaves it out.
   */
  @Override
  public final List getMessagesByUser(final String tokenId) {
    // Four placeholders in this order: the two type values, sender_id, then isPeer.
    final String _sql = "SELECT * FROM DalnoVan_Messages WHERE ( MessageType = ? or  MessageType = ?) and sender_id = ? and isPeer = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // The bind order must follow the ? order in the SQL: 1 and 2 fix the types, 3 takes tokenId
    // and 4 fixes isPeer.
    _statement.bindLong(_argIndex, 3L);
    _argIndex = 2;
    _statement.bindLong(_argIndex, 4L);
    _argIndex = 3;
    if (tokenId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tokenId);
    }
    _argIndex = 4;
    // The insert adapter writes isPeer as 1 when isPinned is true and 0 when it is false, so only
    // items saved with isPinned true come back.
    _statement.bindLong(_argIndex, 1L);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
      final int _cursorIndexOfReceiverName = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverName");
      final int _cursorIndexOfTokenId = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_id");
      final int _cursorIndexOfSendReceive = CursorUtil.getColumnIndexOrThrow(_cursor, "send_receive");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "RawMessage");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "MessageType");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "Size");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "MediaId");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "Thumbnail");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "FileName");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Width");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "Height");
      final int _cursorIndexOfFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "ThumbnailWidth");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ThumbnailHeight");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "ServerReceivedTs");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isOfflineMessage");
      final int _cursorIndexOfOwnerName = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "isPeer");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_id");
      // Same copy as the other readers; the list is empty when the sender has no matching peer
      // rows.
      final List<Message2> _result = new ArrayList<Message2>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Message2 _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfSenderName)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfSenderName);
        }
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfReceiverName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfReceiverName);
        }
        final String _tmpTokenId;
        if (_cursor.isNull(_cursorIndexOfTokenId)) {
          _tmpTokenId = null;
        } else {
          _tmpTokenId = _cursor.getString(_cursorIndexOfTokenId);
        }
        final boolean _tmpIsRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSendReceive);
        _tmpIsRead = _tmp != 0;
        final Date _tmpDate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfDate);
        }
        _tmpDate = DateConverter.toDate(_tmp_1);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfMessage);
        }
        final byte[] _tmpAttachment;
        if (_cursor.isNull(_cursorIndexOfAttachment)) {
          _tmpAttachment = null;
        } else {
          _tmpAttachment = _cursor.getBlob(_cursorIndexOfAttachment);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final long _tmpFileSize;
        _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        final byte[] _tmpThumbnail;
        if (_cursor.isNull(_cursorIndexOfThumbnail)) {
          _tmpThumbnail = null;
        } else {
          _tmpThumbnail = _cursor.getBlob(_cursorIndexOfThumbnail);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        final int _tmpFlags;
        _tmpFlags = _cursor.getInt(_cursorIndexOfFlags);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final boolean _tmpIsDeleted;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp_2 != 0;
        final String _tmpOwnerName;
        if (_cursor.isNull(_cursorIndexOfOwnerName)) {
          _tmpOwnerName = null;
        } else {
          _tmpOwnerName = _cursor.getString(_cursorIndexOfOwnerName);
        }
        final boolean _tmpIsPinned;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsPinned);
        // Every row here has isPeer = 1, so isPinned is true on each returned item.
        _tmpIsPinned = _tmp_3 != 0;
        final String _tmpExtra;
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _tmpExtra = null;
        } else {
          _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        }
        _item = new Message2();
        _item.id = _tmpId;
        _item.userId = _tmpUserId;
        _item.userName = _tmpUserName;
        _item.name = _tmpName;
        _item.tokenId = _tmpTokenId;
        _item.isRead = _tmpIsRead;
        _item.date = _tmpDate;
        _item.text = _tmpText;
        _item.attachment = _tmpAttachment;
        _item.type = _tmpType;
        _item.fileSize = _tmpFileSize;
        _item.fileName = _tmpContent;
        _item.thumbnail = _tmpThumbnail;
        _item.content = _tmpFileName;
        _item.status = _tmpStatus;
        _item.priority = _tmpPriority;
        _item.flags = _tmpFlags;
        _item.count = _tmpCount;
        _item.timestamp = _tmpTimestamp;
        _item.isDeleted = _tmpIsDeleted;
        _item.ownerName = _tmpOwnerName;
        _item.isPinned = _tmpIsPinned;
        _item.extra = _tmpExtra;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Filters on sender_id = tokenId, receiver_id = userId and isPeer = 1, with no channel_id or
   * type condition. Rows sent from A to B are found with (A, B); rows from B to A need the
   * arguments swapped, so each call returns one direction only.
   */
  @Override
  public final List getMessagesByUserAndChannel(final String tokenId, final String userId) {
    final String _sql = "SELECT * FROM DalnoVan_Messages WHERE sender_id = ? and receiver_id = ? and isPeer = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // tokenId binds to sender_id and userId to receiver_id; swapping them returns rows with sender
    // and receiver reversed.
    if (tokenId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tokenId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 3;
    // isPeer is fixed at 1, as in getMessagesByUser.
    _statement.bindLong(_argIndex, 1L);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
      final int _cursorIndexOfReceiverName = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverName");
      final int _cursorIndexOfTokenId = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_id");
      final int _cursorIndexOfSendReceive = CursorUtil.getColumnIndexOrThrow(_cursor, "send_receive");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "RawMessage");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "MessageType");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "Size");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "MediaId");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "Thumbnail");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "FileName");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Width");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "Height");
      final int _cursorIndexOfFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "ThumbnailWidth");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ThumbnailHeight");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "ServerReceivedTs");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isOfflineMessage");
      final int _cursorIndexOfOwnerName = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "isPeer");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_id");
      // Pre-sized from the cursor; the list is empty when either id is null or no row matches
      // both.
      final List<Message2> _result = new ArrayList<Message2>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Message2 _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfSenderName)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfSenderName);
        }
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfReceiverName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfReceiverName);
        }
        final String _tmpTokenId;
        if (_cursor.isNull(_cursorIndexOfTokenId)) {
          _tmpTokenId = null;
        } else {
          _tmpTokenId = _cursor.getString(_cursorIndexOfTokenId);
        }
        final boolean _tmpIsRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSendReceive);
        _tmpIsRead = _tmp != 0;
        final Date _tmpDate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfDate);
        }
        _tmpDate = DateConverter.toDate(_tmp_1);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfMessage);
        }
        final byte[] _tmpAttachment;
        if (_cursor.isNull(_cursorIndexOfAttachment)) {
          _tmpAttachment = null;
        } else {
          _tmpAttachment = _cursor.getBlob(_cursorIndexOfAttachment);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final long _tmpFileSize;
        _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        final byte[] _tmpThumbnail;
        if (_cursor.isNull(_cursorIndexOfThumbnail)) {
          _tmpThumbnail = null;
        } else {
          _tmpThumbnail = _cursor.getBlob(_cursorIndexOfThumbnail);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        final int _tmpFlags;
        _tmpFlags = _cursor.getInt(_cursorIndexOfFlags);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final boolean _tmpIsDeleted;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp_2 != 0;
        final String _tmpOwnerName;
        if (_cursor.isNull(_cursorIndexOfOwnerName)) {
          _tmpOwnerName = null;
        } else {
          _tmpOwnerName = _cursor.getString(_cursorIndexOfOwnerName);
        }
        final boolean _tmpIsPinned;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsPinned);
        _tmpIsPinned = _tmp_3 != 0;
        final String _tmpExtra;
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _tmpExtra = null;
        } else {
          _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        }
        _item = new Message2();
        _item.id = _tmpId;
        _item.userId = _tmpUserId;
        // userName holds sender_id, so on every returned item it equals the tokenId argument.
        _item.userName = _tmpUserName;
        _item.name = _tmpName;
        // tokenId holds receiver_id, so on every returned item it equals the userId argument.
        _item.tokenId = _tmpTokenId;
        _item.isRead = _tmpIsRead;
        _item.date = _tmpDate;
        _item.text = _tmpText;
        _item.attachment = _tmpAttachment;
        _item.type = _tmpType;
        _item.fileSize = _tmpFileSize;
        _item.fileName = _tmpContent;
        _item.thumbnail = _tmpThumbnail;
        _item.content = _tmpFileName;
        _item.status = _tmpStatus;
        _item.priority = _tmpPriority;
        _item.flags = _tmpFlags;
        _item.count = _tmpCount;
        _item.timestamp = _tmpTimestamp;
        _item.isDeleted = _tmpIsDeleted;
        _item.ownerName = _tmpOwnerName;
        _item.isPinned = _tmpIsPinned;
        _item.extra = _tmpExtra;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every message whose channel_id equals the argument, with no type filter, row limit or
   * ORDER BY, so the order is whatever SQLite produces. The parameter named user_id is bound to
   * channel_id.
   */
  @Override
  public final List<Message2> getRecentMessages(final String user_id) {
    final String _sql = "SELECT * FROM DalnoVan_Messages WHERE channel_id = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // null binds NULL, which matches no row, so the result is empty.
    if (user_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user_id);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
      final int _cursorIndexOfReceiverName = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverName");
      final int _cursorIndexOfTokenId = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_id");
      final int _cursorIndexOfSendReceive = CursorUtil.getColumnIndexOrThrow(_cursor, "send_receive");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "RawMessage");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "MessageType");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "Size");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "MediaId");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "Thumbnail");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "FileName");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Width");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "Height");
      final int _cursorIndexOfFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "ThumbnailWidth");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ThumbnailHeight");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "ServerReceivedTs");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isOfflineMessage");
      final int _cursorIndexOfOwnerName = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "isPeer");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_id");
      // Holds every row of the channel, including attachment and thumbnail blobs, so its size
      // grows with the channel's history.
      final List<Message2> _result = new ArrayList<Message2>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Message2 _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfSenderName)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfSenderName);
        }
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfReceiverName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfReceiverName);
        }
        final String _tmpTokenId;
        if (_cursor.isNull(_cursorIndexOfTokenId)) {
          _tmpTokenId = null;
        } else {
          _tmpTokenId = _cursor.getString(_cursorIndexOfTokenId);
        }
        final boolean _tmpIsRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSendReceive);
        _tmpIsRead = _tmp != 0;
        final Date _tmpDate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfDate);
        }
        _tmpDate = DateConverter.toDate(_tmp_1);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfMessage);
        }
        final byte[] _tmpAttachment;
        if (_cursor.isNull(_cursorIndexOfAttachment)) {
          _tmpAttachment = null;
        } else {
          _tmpAttachment = _cursor.getBlob(_cursorIndexOfAttachment);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final long _tmpFileSize;
        _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        final byte[] _tmpThumbnail;
        if (_cursor.isNull(_cursorIndexOfThumbnail)) {
          _tmpThumbnail = null;
        } else {
          _tmpThumbnail = _cursor.getBlob(_cursorIndexOfThumbnail);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        final int _tmpFlags;
        _tmpFlags = _cursor.getInt(_cursorIndexOfFlags);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final boolean _tmpIsDeleted;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp_2 != 0;
        final String _tmpOwnerName;
        if (_cursor.isNull(_cursorIndexOfOwnerName)) {
          _tmpOwnerName = null;
        } else {
          _tmpOwnerName = _cursor.getString(_cursorIndexOfOwnerName);
        }
        final boolean _tmpIsPinned;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsPinned);
        _tmpIsPinned = _tmp_3 != 0;
        final String _tmpExtra;
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _tmpExtra = null;
        } else {
          _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        }
        _item = new Message2();
        _item.id = _tmpId;
        _item.userId = _tmpUserId;
        _item.userName = _tmpUserName;
        _item.name = _tmpName;
        _item.tokenId = _tmpTokenId;
        _item.isRead = _tmpIsRead;
        _item.date = _tmpDate;
        _item.text = _tmpText;
        _item.attachment = _tmpAttachment;
        _item.type = _tmpType;
        _item.fileSize = _tmpFileSize;
        _item.fileName = _tmpContent;
        _item.thumbnail = _tmpThumbnail;
        _item.content = _tmpFileName;
        _item.status = _tmpStatus;
        _item.priority = _tmpPriority;
        _item.flags = _tmpFlags;
        _item.count = _tmpCount;
        _item.timestamp = _tmpTimestamp;
        _item.isDeleted = _tmpIsDeleted;
        _item.ownerName = _tmpOwnerName;
        _item.isPinned = _tmpIsPinned;
        // extra holds channel_id, so on every item it equals the argument.
        _item.extra = _tmpExtra;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks rows up by exact message_id equality, not by text as the LIKE-based reads do. It returns
   * a list because the query does not restrict the match to one row, and an unknown id gives an
   * empty list.
   */
  @Override
  public final List<Message2> searchMessages(final String message_id) {
    final String _sql = "SELECT * FROM DalnoVan_Messages WHERE message_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument returns an empty list rather than the rows whose message_id is NULL.
    if (message_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, message_id);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
      final int _cursorIndexOfReceiverName = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverName");
      final int _cursorIndexOfTokenId = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_id");
      final int _cursorIndexOfSendReceive = CursorUtil.getColumnIndexOrThrow(_cursor, "send_receive");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "RawMessage");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "MessageType");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "Size");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "MediaId");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "Thumbnail");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "FileName");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Width");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "Height");
      final int _cursorIndexOfFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "ThumbnailWidth");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ThumbnailHeight");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "ServerReceivedTs");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isOfflineMessage");
      final int _cursorIndexOfOwnerName = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "isPeer");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_id");
      // Usually sized for few rows, since only rows sharing this exact message_id are returned.
      final List<Message2> _result = new ArrayList<Message2>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Message2 _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfSenderName)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfSenderName);
        }
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfReceiverName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfReceiverName);
        }
        final String _tmpTokenId;
        if (_cursor.isNull(_cursorIndexOfTokenId)) {
          _tmpTokenId = null;
        } else {
          _tmpTokenId = _cursor.getString(_cursorIndexOfTokenId);
        }
        final boolean _tmpIsRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSendReceive);
        _tmpIsRead = _tmp != 0;
        final Date _tmpDate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfDate);
        }
        _tmpDate = DateConverter.toDate(_tmp_1);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfMessage);
        }
        final byte[] _tmpAttachment;
        if (_cursor.isNull(_cursorIndexOfAttachment)) {
          _tmpAttachment = null;
        } else {
          _tmpAttachment = _cursor.getBlob(_cursorIndexOfAttachment);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final long _tmpFileSize;
        _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        final byte[] _tmpThumbnail;
        if (_cursor.isNull(_cursorIndexOfThumbnail)) {
          _tmpThumbnail = null;
        } else {
          _tmpThumbnail = _cursor.getBlob(_cursorIndexOfThumbnail);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        final int _tmpFlags;
        _tmpFlags = _cursor.getInt(_cursorIndexOfFlags);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final boolean _tmpIsDeleted;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp_2 != 0;
        final String _tmpOwnerName;
        if (_cursor.isNull(_cursorIndexOfOwnerName)) {
          _tmpOwnerName = null;
        } else {
          // ownerName holds message_id, so on every item it equals the argument.
          _tmpOwnerName = _cursor.getString(_cursorIndexOfOwnerName);
        }
        final boolean _tmpIsPinned;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsPinned);
        _tmpIsPinned = _tmp_3 != 0;
        final String _tmpExtra;
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _tmpExtra = null;
        } else {
          _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        }
        _item = new Message2();
        _item.id = _tmpId;
        _item.userId = _tmpUserId;
        _item.userName = _tmpUserName;
        _item.name = _tmpName;
        _item.tokenId = _tmpTokenId;
        _item.isRead = _tmpIsRead;
        _item.date = _tmpDate;
        _item.text = _tmpText;
        _item.attachment = _tmpAttachment;
        _item.type = _tmpType;
        _item.fileSize = _tmpFileSize;
        _item.fileName = _tmpContent;
        _item.thumbnail = _tmpThumbnail;
        _item.content = _tmpFileName;
        _item.status = _tmpStatus;
        _item.priority = _tmpPriority;
        _item.flags = _tmpFlags;
        _item.count = _tmpCount;
        _item.timestamp = _tmpTimestamp;
        _item.isDeleted = _tmpIsDeleted;
        _item.ownerName = _tmpOwnerName;
        _item.isPinned = _tmpIsPinned;
        _item.extra = _tmpExtra;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Answers whether a row with this receiver_id and message_id exists, the same pair
   * markMessagesRead deletes by. After markMessagesRead commits for the same ids, this returns
   * false until such a row is inserted again.
   */
  @Override
  public final boolean hasMessage(final String receivedId, final String messageId) {
    // EXISTS yields a single column holding 1 or 0, so no rows are copied.
    final String _sql = "SELECT EXISTS(SELECT * FROM DalnoVan_Messages WHERE receiver_id = ? and message_id = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // With a null id the inner WHERE matches nothing, EXISTS gives 0 and the method returns false.
    if (receivedId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, receivedId);
    }
    _argIndex = 2;
    if (messageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageId);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = database.query(_statement);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        // Any nonzero value is true; EXISTS itself only produces 0 or 1.
        _result = _tmp != 0;
      } else {
        // If the cursor held no row at all, the answer is treated as false.
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Combines the direction filter of getMessagesByUserAndChannel with a text search: sender_id =
   * tokenId, receiver_id = userId, isPeer = 1, and message containing the third argument. The
   * parameter named token_id is that search text, at placeholder 4. For example ('A', 'B', 'hi')
   * returns peer rows sent from A to B whose text contains 'hi', and 'Hi there' also matches under
   * SQLite's default ASCII case-insensitive LIKE.
   */
  @Override
  public final List getMessagesBetween(final String tokenId, final String userId,
      final String token_id) {
    // Four placeholders: sender_id, receiver_id, isPeer, then the search text inside the LIKE
    // pattern.
    final String _sql = "SELECT * FROM DalnoVan_Messages WHERE sender_id = ? and receiver_id = ? and isPeer = ? and message like '%' || ? || '%' ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (tokenId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tokenId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 3;
    // isPeer sits at placeholder 3, between the ids and the pattern; adding or moving a condition
    // means renumbering every index after it.
    _statement.bindLong(_argIndex, 1L);
    _argIndex = 4;
    // A null search text makes the pattern NULL and the result empty; an empty string matches
    // every non-null message between that sender and receiver.
    if (token_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, token_id);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
      final int _cursorIndexOfReceiverName = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverName");
      final int _cursorIndexOfTokenId = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_id");
      final int _cursorIndexOfSendReceive = CursorUtil.getColumnIndexOrThrow(_cursor, "send_receive");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "RawMessage");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "MessageType");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "Size");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "MediaId");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "Thumbnail");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "FileName");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Width");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "Height");
      final int _cursorIndexOfFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "ThumbnailWidth");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ThumbnailHeight");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "ServerReceivedTs");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isOfflineMessage");
      final int _cursorIndexOfOwnerName = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "isPeer");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_id");
      // Pre-sized from the cursor; rows with a NULL message are never counted here, because LIKE
      // on NULL is not true.
      final List<Message2> _result = new ArrayList<Message2>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Message2 _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfSenderName)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfSenderName);
        }
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfReceiverName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfReceiverName);
        }
        final String _tmpTokenId;
        if (_cursor.isNull(_cursorIndexOfTokenId)) {
          _tmpTokenId = null;
        } else {
          _tmpTokenId = _cursor.getString(_cursorIndexOfTokenId);
        }
        final boolean _tmpIsRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSendReceive);
        _tmpIsRead = _tmp != 0;
        final Date _tmpDate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfDate);
        }
        _tmpDate = DateConverter.toDate(_tmp_1);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfMessage);
        }
        final byte[] _tmpAttachment;
        if (_cursor.isNull(_cursorIndexOfAttachment)) {
          _tmpAttachment = null;
        } else {
          _tmpAttachment = _cursor.getBlob(_cursorIndexOfAttachment);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final long _tmpFileSize;
        _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        final byte[] _tmpThumbnail;
        if (_cursor.isNull(_cursorIndexOfThumbnail)) {
          _tmpThumbnail = null;
        } else {
          _tmpThumbnail = _cursor.getBlob(_cursorIndexOfThumbnail);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        final int _tmpFlags;
        _tmpFlags = _cursor.getInt(_cursorIndexOfFlags);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final boolean _tmpIsDeleted;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp_2 != 0;
        final String _tmpOwnerName;
        if (_cursor.isNull(_cursorIndexOfOwnerName)) {
          _tmpOwnerName = null;
        } else {
          _tmpOwnerName = _cursor.getString(_cursorIndexOfOwnerName);
        }
        final boolean _tmpIsPinned;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsPinned);
        // The WHERE clause pins isPeer to 1, so isPinned is true on every item returned here.
        _tmpIsPinned = _tmp_3 != 0;
        final String _tmpExtra;
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _tmpExtra = null;
        } else {
          _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        }
        _item = new Message2();
        _item.id = _tmpId;
        _item.userId = _tmpUserId;
        _item.userName = _tmpUserName;
        _item.name = _tmpName;
        _item.tokenId = _tmpTokenId;
        _item.isRead = _tmpIsRead;
        _item.date = _tmpDate;
        _item.text = _tmpText;
        _item.attachment = _tmpAttachment;
        _item.type = _tmpType;
        _item.fileSize = _tmpFileSize;
        _item.fileName = _tmpContent;
        _item.thumbnail = _tmpThumbnail;
        _item.content = _tmpFileName;
        _item.status = _tmpStatus;
        _item.priority = _tmpPriority;
        _item.flags = _tmpFlags;
        _item.count = _tmpCount;
        _item.timestamp = _tmpTimestamp;
        _item.isDeleted = _tmpIsDeleted;
        _item.ownerName = _tmpOwnerName;
        _item.isPinned = _tmpIsPinned;
        _item.extra = _tmpExtra;
        _result.add(_item);
      }
      // Returned before the finally runs, so the cursor is closed and the query released only
      // after every row has been copied.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
