/*
 * Stores and queries chat-member rows in DalnoVan_Chat_Members on a Room database. The insert and
 * the delete-all go through statement objects built once in the constructor. Each runs in its own
 * transaction, which commits only if setTransactionSuccessful is reached and otherwise rolls back
 * in endTransaction. Reads take a pooled RoomSQLiteQuery per call, bind arguments (null as SQL
 * NULL), walk the cursor, and close the cursor and release the query in finally. Every DAO method
 * first asserts that it is not inside a suspending transaction.
 */
package app.messages;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import converters.DateConverter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * DAO for the DalnoVan_Chat_Members table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatMemberDaoImpl implements ChatMemberDao {
  // Database that every statement and query here runs against, shared with the two statement
  // objects below.
  public final RoomDatabase __db;

  public final ChatMemberInsertAdapter __insertAdapterOfChatMember;

  public final ChatMemberDeleteAll __preparedStmtOfClear;

  public ChatMemberDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfChatMember = new ChatMemberInsertAdapter(__db);
    this.__preparedStmtOfClear = new ChatMemberDeleteAll(__db);
    new AtomicBoolean(false);
  }

  // Inserts one member. Under INSERT OR ABORT a constraint clash throws from insert, so
  // setTransactionSuccessful is skipped and endTransaction rolls the write back.
  @Override
  public void insertMember(final ChatMember member) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertAdapterOfChatMember.insert(member);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every member row. The shared statement is acquired before the transaction and released
  // after endTransaction, so it is returned even when execution throws.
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

  // Counts rows, not distinct users, for an exact channel_id match: the same user inserted twice
  // into channel c1 counts as 2. A null channelId compares as NULL, matches nothing and yields 0.
  @Override
  public int countMembersInChannel(final String channelId) {
    final String _sql = "SELECT count(*) as count FROM DalnoVan_Chat_Members WHERE channel_id =? ";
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

  // Counts each user_id once across all channels, so rows (u1,c1), (u1,c2), (u2,c1) give 2;
  // COUNT(DISTINCT) skips NULL user_id values.
  @Override
  public int countMembers() {
    final String _sql = "SELECT  COUNT(DISTINCT user_id) FROM DalnoVan_Chat_Members";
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

  // EXISTS yields 1 or 0, which is turned into a boolean here; a null on either side matches no
  // row and gives false.
  @Override
  public boolean isMember(final String userId, final String channelId) {
    final String _sql = "SELECT EXISTS(SELECT * FROM DalnoVan_Chat_Members WHERE user_id = ? and channel_id =?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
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

  // Returns members whose channel_id matches the argument as a LIKE pattern. A % or _ in it acts
  // as a wildcard, and by default ASCII letters match case-insensitively. A null argument or no
  // match gives an empty list.
  @Override
  public List<ChatMember> getMembersByChannel(final String channelId) {
    final String _sql = "SELECT * FROM DalnoVan_Chat_Members WHERE channel_id LIKE ?";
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
      // Column indices are looked up by name once before the loop; getColumnIndexOrThrow throws if
      // any of these columns is absent.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      // getCount presizes the list to the number of result rows.
      final List<ChatMember> _result = new ArrayList<ChatMember>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChatMember _item;
        _item = new ChatMember();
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
        if (_cursor.isNull(_cursorIndexOfChannelId)) {
          _item.channelId = null;
        } else {
          _item.channelId = _cursor.getString(_cursorIndexOfChannelId);
        }
        final Long _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        }
        // The stored long, or null for a NULL column, is handed to DateConverter.toDate.
        _item.date = DateConverter.toDate(_tmpDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
