/*
 * Reads and writes DalnoVan_Users rows, mapped to ChannelRecord objects, on a Room database; rows
 * are addressed by user_id or by channel_id. Writes use statement objects built once in the
 * constructor. Each write acquires its statement, binds arguments, runs it between
 * beginTransaction and endTransaction, and releases it in finally, so a failed execution rolls
 * back because setTransactionSuccessful is skipped. Reads take a pooled RoomSQLiteQuery per call
 * and close the cursor and release the query in finally. Every DAO method first asserts it is not
 * inside a suspending transaction. A null argument is bound as SQL NULL, which no equality, LIKE
 * or GLOB test matches.
 */
package app.messages;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import converters.DateConverter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * DAO for the DalnoVan_Users table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDaoImpl implements UserDao {
  // Database that all statements and queries here run against.
  public final RoomDatabase __db;

  // Inserts whole ChannelRecord rows for insertUser. Each statement field is created once and
  // reused for the DAO's life: acquire hands back one compiled statement while it is free and
  // compiles a fresh one if it is already in use.
  public final UserInsertAdapter __insertAdapterOfChannelRecord;

  // Shared per-user increment statement used by incrementUserMessage.
  public final UserIncrementUpdate __incrementUserUpdateAdapterOfIncrementPresent;

  // Shared statement used by updateUserLastMessage.
  public final UserLastMessageUpdate __updateUserLastMessageAdapterOfIncrementPresent;

  // Shared per-user read-reset statement used by resetUserRead.
  public final UserReadUpdate __updateUserReadAdapterOfUpdatePresent;

  // Shared per-channel increment statement used by incrementChannelMessage.
  public final ChannelIncrementUpdate __incrementChannelFromAdapterOfIncrementPresent;

  // Shared per-channel read-reset statement used by resetChannelRead.
  public final ChannelReadUpdate __updateChannelReadAdapterOfUpdatePresent;

  // Shared delete-all statement used by clear.
  public final UserDeleteAll __preparedStmtOfClear;

  // Builds every statement object once against the same database, so the write methods only need
  // to acquire and release them.
  public UserDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfChannelRecord = new UserInsertAdapter(__db);
    this.__incrementUserUpdateAdapterOfIncrementPresent = new UserIncrementUpdate(__db);
    this.__updateUserLastMessageAdapterOfIncrementPresent = new UserLastMessageUpdate(__db);
    this.__updateUserReadAdapterOfUpdatePresent = new UserReadUpdate(__db);
    this.__incrementChannelFromAdapterOfIncrementPresent = new ChannelIncrementUpdate(__db);
    this.__updateChannelReadAdapterOfUpdatePresent = new ChannelReadUpdate(__db);
    this.__preparedStmtOfClear = new UserDeleteAll(__db);
  }

  // Inserts one row from a ChannelRecord. Under INSERT OR ABORT a constraint conflict throws from
  // insert, so setTransactionSuccessful is skipped and the write rolls back.
  @Override
  public void insertUser(final ChannelRecord user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertAdapterOfChannelRecord.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites last_message and message_time on rows with this user_id and clears read_status,
  // leaving message_count alone. No row is created when none matches.
  @Override
  public void updateUserLastMessage(final String userId, final String lastMessage,
      final Long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateUserLastMessageAdapterOfIncrementPresent.acquire();
    int _argIndex = 1;
    if (lastMessage == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, lastMessage);
    }
    _argIndex = 2;
    // A null timestamp stores NULL in message_time.
    if (timestamp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, timestamp);
    }
    _argIndex = 3;
    // message_type is always written as 1 by this method; callers cannot choose it.
    _stmt.bindLong(_argIndex, 1);
    _argIndex = 4;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the shared statement is freed even if execution throws.
      __updateUserLastMessageAdapterOfIncrementPresent.release(_stmt);
    }
  }

  // Records a message on rows with this user_id. Placeholders 1 to 4 take lastMessage, timestamp,
  // messageType and userId in that order, matching the SQL of UserIncrementUpdate. Each call adds
  // exactly one to message_count (4 becomes 5) and sets read_status to 0. With no matching row
  // nothing changes.
  @Override
  public void incrementUserMessage(final String userId, final String lastMessage,
      final int messageType, final Long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __incrementUserUpdateAdapterOfIncrementPresent.acquire();
    int _argIndex = 1;
    if (lastMessage == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, lastMessage);
    }
    _argIndex = 2;
    if (timestamp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, timestamp);
    }
    _argIndex = 3;
    // messageType is a primitive int, so it is never bound as NULL.
    _stmt.bindLong(_argIndex, messageType);
    _argIndex = 4;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __incrementUserUpdateAdapterOfIncrementPresent.release(_stmt);
    }
  }

  // Same binding order and effect as incrementUserMessage but matched on channel_id, so every row
  // sharing that channel_id gets its message_count increased by one.
  @Override
  public void incrementChannelMessage(final String channelId, final String lastMessage,
      final int messageType, final Long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __incrementChannelFromAdapterOfIncrementPresent.acquire();
    int _argIndex = 1;
    if (lastMessage == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, lastMessage);
    }
    _argIndex = 2;
    if (timestamp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, timestamp);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, messageType);
    _argIndex = 4;
    if (channelId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, channelId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __incrementChannelFromAdapterOfIncrementPresent.release(_stmt);
    }
  }

  // Marks rows with this user_id as read: message_count and message_type become 0 and read_status
  // becomes 1, while last_message and message_time keep their values.
  @Override
  public void resetUserRead(final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateUserReadAdapterOfUpdatePresent.acquire();
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __updateUserReadAdapterOfUpdatePresent.release(_stmt);
    }
  }

  // Marks rows with this channel_id as read like resetUserRead, and also sets message_time to the
  // row's own date column value rather than to a bound argument.
  @Override
  public void resetChannelRead(final String channelId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateChannelReadAdapterOfUpdatePresent.acquire();
    int _argIndex = 1;
    if (channelId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, channelId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __updateChannelReadAdapterOfUpdatePresent.release(_stmt);
    }
  }

  // Deletes every row of DalnoVan_Users in one transaction; the shared statement is acquired
  // before it and released after it.
  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  // Returns channel_admin_id from the first row whose channel_id equals the argument. Null comes
  // back both when no row matches and when the stored value is NULL, so callers cannot tell the
  // two apart. With several matching rows, the query does not fix which one comes first.
  @Override
  public String getChannelAdminId(final String channelId) {
    final String _sql = "SELECT channel_admin_id FROM DalnoVan_Users WHERE channel_id = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (channelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same lookup as getChannelAdminId but returning the name column, with null for no match or a
  // NULL name.
  @Override
  public String getNameByChannelId(final String channelId) {
    final String _sql = "SELECT name FROM DalnoVan_Users WHERE channel_id = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (channelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Adds message_count over all rows, so rows with 2, 0 and 5 give 7. The aggregate returns a
  // single row, so the else branch is only a fallback.
  @Override
  public int sumMessageCount() {
    final String _sql = "SELECT sum(message_count) as count FROM DalnoVan_Users  ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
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

  // Counts distinct non-NULL user_id values, so two rows for the same user count once.
  @Override
  public int countUsers() {
    final String _sql = "SELECT  COUNT(DISTINCT user_id) FROM DalnoVan_Users";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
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

  // EXISTS returns 1 or 0, converted to a boolean. The test is exact user_id equality, so a null
  // argument gives false.
  @Override
  public boolean existsByUserId(final String userId) {
    final String _sql = "SELECT EXISTS(SELECT * FROM DalnoVan_Users WHERE user_id = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Unlike the equality lookups, this is a substring test: GLOB '*' || ? || '*' matches any
  // channel_id containing the argument, case-sensitively, so 'c1' also matches 'c12'. GLOB
  // metacharacters such as *, ? and [ in the argument act as patterns. A null argument makes the
  // pattern NULL and the result false.
  @Override
  public boolean existsByChannelId(final String channelId) {
    final String _sql = "SELECT EXISTS(SELECT * FROM DalnoVan_Users WHERE channel_id GLOB '*' || ? || '*')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (channelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns rows whose userName, name or channel_id contains the keyword, ordered by message_time
  // descending, with NULL times last. LIKE treats % and _ in the keyword as wildcards and by
  // default compares ASCII letters case-insensitively, so 'ann' finds a userName 'Joanna'. A null
  // keyword makes every pattern NULL and returns an empty list.
  @Override
  public List<ChannelRecord> searchUsers(final String keyword) {
    final String _sql = "SELECT * FROM DalnoVan_Users where userName like '%' || ? || '%' or name like '%' || ? || '%' or channel_id like '%' || ? || '%' order by message_time DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // The same keyword fills placeholders 1 to 3, which feed the userName, name and channel_id
    // tests in that order.
    int _argIndex = 1;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 2;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 3;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      // All 18 column indices are resolved by name once before the loop; getColumnIndexOrThrow
      // throws if any of these columns is absent.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTokenId = CursorUtil.getColumnIndexOrThrow(_cursor, "token_id");
      final int _cursorIndexOfSenderUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_user_id");
      final int _cursorIndexOfSenderUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_userName");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
      final int _cursorIndexOfProfileType = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_type");
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_id");
      final int _cursorIndexOfChannelAdminId = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_admin_id");
      final int _cursorIndexOfChannelAdminName = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_admin_name");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message");
      final int _cursorIndexOfMessageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "message_count");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfReadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "read_status");
      final int _cursorIndexOfMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "message_time");
      // getCount presizes the list to the row count.
      final List<ChannelRecord> _result = new ArrayList<ChannelRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChannelRecord _item;
        _item = new ChannelRecord();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _item.userName = null;
        } else {
          _item.userName = _cursor.getString(_cursorIndexOfUserName);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfTokenId)) {
          _item.tokenId = null;
        } else {
          _item.tokenId = _cursor.getString(_cursorIndexOfTokenId);
        }
        if (_cursor.isNull(_cursorIndexOfSenderUserId)) {
          _item.senderUserId = null;
        } else {
          _item.senderUserId = _cursor.getString(_cursorIndexOfSenderUserId);
        }
        if (_cursor.isNull(_cursorIndexOfSenderUserName)) {
          _item.senderUserName = null;
        } else {
          _item.senderUserName = _cursor.getString(_cursorIndexOfSenderUserName);
        }
        if (_cursor.isNull(_cursorIndexOfSenderName)) {
          _item.senderName = null;
        } else {
          _item.senderName = _cursor.getString(_cursorIndexOfSenderName);
        }
        // Numeric columns such as profile_type and the counters below are copied with getInt
        // directly, with no null branch.
        _item.profileType = _cursor.getInt(_cursorIndexOfProfileType);
        if (_cursor.isNull(_cursorIndexOfChannelId)) {
          _item.channelId = null;
        } else {
          _item.channelId = _cursor.getString(_cursorIndexOfChannelId);
        }
        if (_cursor.isNull(_cursorIndexOfChannelAdminId)) {
          _item.channelAdminId = null;
        } else {
          _item.channelAdminId = _cursor.getString(_cursorIndexOfChannelAdminId);
        }
        if (_cursor.isNull(_cursorIndexOfChannelAdminName)) {
          _item.channelAdminName = null;
        } else {
          _item.channelAdminName = _cursor.getString(_cursorIndexOfChannelAdminName);
        }
        // date and message_time are stored as longs. Each is read as a Long (null for NULL) and
        // turned into a Date by DateConverter.toDate.
        final Long _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        }
        _item.date = DateConverter.toDate(_tmpDate);
        if (_cursor.isNull(_cursorIndexOfLastMessage)) {
          _item.lastMessage = null;
        } else {
          _item.lastMessage = _cursor.getString(_cursorIndexOfLastMessage);
        }
        _item.messageCount = _cursor.getInt(_cursorIndexOfMessageCount);
        _item.messageType = _cursor.getInt(_cursorIndexOfMessageType);
        _item.readStatus = _cursor.getInt(_cursorIndexOfReadStatus);
        final Long _tmpMessageTime;
        if (_cursor.isNull(_cursorIndexOfMessageTime)) {
          _tmpMessageTime = null;
        } else {
          _tmpMessageTime = _cursor.getLong(_cursorIndexOfMessageTime);
        }
        _item.messageTime = DateConverter.toDate(_tmpMessageTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
