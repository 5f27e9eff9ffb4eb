/*
 * Sets up the local SQLite storage for four chat tables (users, messages, chat members,
 * notification log) on top of Room's RoomDatabase. createOpenHelper builds a RoomOpenHelper whose
 * delegate creates, validates, drops and opens the schema at version 1, then wraps it in a
 * FrameworkSQLiteOpenHelper. createInvalidationTracker registers the same four table names so that
 * changes to them can be observed. The four DAO accessors lazily build their implementations, each
 * bound to this database, under a lock on this instance. clearAllTables empties all four tables in
 * one transaction. Each table is described twice, once as CREATE SQL and once as a validation map,
 * and the two must stay identical.
 */
package com.dalnovan.project502.android.chat.RTM_Local_DB;

import android.content.Context;

import app.messages.ChatMemberDao;
import app.messages.ChatMemberDaoImpl;
import app.messages.DraftDao;
import app.messages.MessageDao;
import app.messages.MessageDao2;
import app.messages.NotificationLogDao;
import app.messages.UserDao;
import app.messages.UserDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;

public final class DalnoVan_Local_DB_Impl extends DalnoVan_Local_DB {
    /**
     * Null until the first userDao() call. It is volatile so the unlocked null check in userDao()
     * sees an object that another thread fully built inside the synchronized block.
     */
    public volatile UserDaoImpl userDao;

    /**
     * Cached by messageDao() in the same lazy way as userDao. It holds the MessageDao2 built with
     * this database.
     */
    public volatile MessageDao2 messageDao;

    public volatile ChatMemberDaoImpl chatMemberDao;

    /**
     * Cached by notificationLogDao(), which creates a NotificationLogDao and returns it through
     * the DraftDao type.
     */
    public volatile NotificationLogDao notificationLogDao;

    /**
     * Room calls this with the builder's configuration. The returned helper is what later opens
     * the file and drives the delegate callbacks below.
     */
    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The 1 passed to Delegate is the schema version. The hash string given as the last
        // constructor argument must equal the one written into room_master_table, because
        // RoomOpenHelper compares the stored hash with it when an existing database is opened, and
        // a mismatch makes opening fail.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            // Creates all tables and records the schema identity hash.
            @Override
            public final void createAllTables(SupportSQLiteDatabase db) {
                final SupportSQLiteDatabase _db = db;
                // The count and status columns are NOT NULL DEFAULT 0, so an insert that omits
                // them stores 0. date and message_time are nullable INTEGER columns. Backticks
                // quote the identifiers so mixed-case names such as userName keep their spelling.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DalnoVan_Users` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT, `userName` TEXT, `name` TEXT, `token_id` TEXT, `sender_user_id` TEXT, `sender_userName` TEXT, `senderName` TEXT, `profile_type` INTEGER NOT NULL DEFAULT 0, `channel_id` TEXT DEFAULT null, `channel_admin_id` TEXT DEFAULT null, `channel_admin_name` TEXT DEFAULT null, `date` INTEGER, `last_message` TEXT, `message_count` INTEGER NOT NULL DEFAULT 0, `message_type` INTEGER NOT NULL DEFAULT 0, `read_status` INTEGER NOT NULL DEFAULT 0, `message_time` INTEGER)");
                // Thirteen columns here are NOT NULL with no DEFAULT, from send_receive through
                // isOfflineMessage, so every insert must supply them. RawMessage and Thumbnail
                // hold raw bytes as BLOB.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DalnoVan_Messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `senderName` TEXT, `sender_id` TEXT, `receiverName` TEXT, `receiver_id` TEXT, `send_receive` INTEGER NOT NULL, `date` INTEGER, `message` TEXT, `RawMessage` BLOB, `MessageType` INTEGER NOT NULL, `Size` INTEGER NOT NULL, `MediaId` TEXT, `Thumbnail` BLOB, `FileName` TEXT, `Width` INTEGER NOT NULL, `Height` INTEGER NOT NULL, `ThumbnailWidth` INTEGER NOT NULL, `ThumbnailHeight` INTEGER NOT NULL, `ServerReceivedTs` INTEGER NOT NULL, `isOfflineMessage` INTEGER NOT NULL, `message_id` TEXT, `isPeer` INTEGER NOT NULL DEFAULT true, `channel_id` TEXT DEFAULT null)");
                // Six columns; only channel_id carries an explicit DEFAULT.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DalnoVan_Chat_Members` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT, `userName` TEXT, `name` TEXT, `channel_id` TEXT DEFAULT null, `date` INTEGER)");
                // read_status is the only NOT NULL column besides id and falls back to 0.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DalnoVan_NotificationLog` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` INTEGER, `sender_id` TEXT, `message_id` TEXT, `type` TEXT, `title` TEXT, `channel_id` TEXT DEFAULT null, `read_status` INTEGER NOT NULL DEFAULT 0)");
                // room_master_table holds the schema identity hash that Room checks on later
                // opens.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed key 42 keeps exactly one row, even if this
                // statement runs again after a destructive recreate.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '21cdacf48bb8f169b361ba98f341dd07')");
            }

            // Compares each existing table with the expected schema.
            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // The capacity of 18 equals the column count of DalnoVan_Users. In each entry, the
                // third argument is true exactly for NOT NULL columns. The fourth is 1 only for
                // the primary key id. The fifth is the DEFAULT text, or null when there is none.
                final HashMap<String, TableInfo.Column> _columnsDalnoVanUsers = new HashMap<String, TableInfo.Column>(18);
                _columnsDalnoVanUsers.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsDalnoVanUsers.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, 1));
                _columnsDalnoVanUsers.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, 1));
                _columnsDalnoVanUsers.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsDalnoVanUsers.put("token_id", new TableInfo.Column("token_id", "TEXT", false, 0, null, 1));
                _columnsDalnoVanUsers.put("sender_user_id", new TableInfo.Column("sender_user_id", "TEXT", false, 0, null, 1));
                _columnsDalnoVanUsers.put("sender_userName", new TableInfo.Column("sender_userName", "TEXT", false, 0, null, 1));
                _columnsDalnoVanUsers.put("senderName", new TableInfo.Column("senderName", "TEXT", false, 0, null, 1));
                // Defaults are compared as text. profile_type expects "0" because its SQL reads
                // DEFAULT 0. Editing either the SQL or this string alone makes validation fail.
                _columnsDalnoVanUsers.put("profile_type", new TableInfo.Column("profile_type", "INTEGER", true, 0, "0", 1));
                // The expected default is the four-letter string "null", matching the literal
                // DEFAULT null in the CREATE statement. A Java null here would instead mean the
                // column has no DEFAULT clause at all.
                _columnsDalnoVanUsers.put("channel_id", new TableInfo.Column("channel_id", "TEXT", false, 0, "null", 1));
                _columnsDalnoVanUsers.put("channel_admin_id", new TableInfo.Column("channel_admin_id", "TEXT", false, 0, "null", 1));
                _columnsDalnoVanUsers.put("channel_admin_name", new TableInfo.Column("channel_admin_name", "TEXT", false, 0, "null", 1));
                _columnsDalnoVanUsers.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, 1));
                _columnsDalnoVanUsers.put("last_message", new TableInfo.Column("last_message", "TEXT", false, 0, null, 1));
                _columnsDalnoVanUsers.put("message_count", new TableInfo.Column("message_count", "INTEGER", true, 0, "0", 1));
                _columnsDalnoVanUsers.put("message_type", new TableInfo.Column("message_type", "INTEGER", true, 0, "0", 1));
                _columnsDalnoVanUsers.put("read_status", new TableInfo.Column("read_status", "INTEGER", true, 0, "0", 1));
                _columnsDalnoVanUsers.put("message_time", new TableInfo.Column("message_time", "INTEGER", false, 0, null, 1));
                // Empty sets: the expected table has no foreign keys and no indices, so an index
                // added only in SQL would produce a mismatch.
                final HashSet<TableInfo.ForeignKey> _foreignKeysDalnoVanUsers = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDalnoVanUsers = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDalnoVanUsers = new TableInfo("DalnoVan_Users", _columnsDalnoVanUsers, _foreignKeysDalnoVanUsers, _indicesDalnoVanUsers);
                // Reads the live table's columns, foreign keys and indices from the opened
                // database so they can be compared field by field with the expected description.
                final TableInfo _existingDalnoVanUsers = TableInfo.read(db, "DalnoVan_Users");
                // Returns at the first table that differs, so later tables are not checked in that
                // pass. RoomOpenHelper turns this false result into an error that carries the
                // Expected and Found text.
                if (! _infoDalnoVanUsers.equals(_existingDalnoVanUsers)) {
                    return new RoomOpenHelper.ValidationResult(false, "DalnoVan_Users(com.dalnovan.project502.android.chat.RTM_Local_DB.DalnoVan_Users).\n"
                            + " Expected:\n" + _infoDalnoVanUsers + "\n"
                            + " Found:\n" + _existingDalnoVanUsers);
                }
                // Capacity 23 equals the column count of DalnoVan_Messages.
                final HashMap<String, TableInfo.Column> _columnsDalnoVanMessages = new HashMap<String, TableInfo.Column>(23);
                _columnsDalnoVanMessages.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsDalnoVanMessages.put("senderName", new TableInfo.Column("senderName", "TEXT", false, 0, null, 1));
                _columnsDalnoVanMessages.put("sender_id", new TableInfo.Column("sender_id", "TEXT", false, 0, null, 1));
                _columnsDalnoVanMessages.put("receiverName", new TableInfo.Column("receiverName", "TEXT", false, 0, null, 1));
                _columnsDalnoVanMessages.put("receiver_id", new TableInfo.Column("receiver_id", "TEXT", false, 0, null, 1));
                // The default argument is null because send_receive has no DEFAULT in its CREATE
                // statement, even though it is NOT NULL.
                _columnsDalnoVanMessages.put("send_receive", new TableInfo.Column("send_receive", "INTEGER", true, 0, null, 1));
                _columnsDalnoVanMessages.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, 1));
                _columnsDalnoVanMessages.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, 1));
                _columnsDalnoVanMessages.put("RawMessage", new TableInfo.Column("RawMessage", "BLOB", false, 0, null, 1));
                _columnsDalnoVanMessages.put("MessageType", new TableInfo.Column("MessageType", "INTEGER", true, 0, null, 1));
                _columnsDalnoVanMessages.put("Size", new TableInfo.Column("Size", "INTEGER", true, 0, null, 1));
                _columnsDalnoVanMessages.put("MediaId", new TableInfo.Column("MediaId", "TEXT", false, 0, null, 1));
                _columnsDalnoVanMessages.put("Thumbnail", new TableInfo.Column("Thumbnail", "BLOB", false, 0, null, 1));
                _columnsDalnoVanMessages.put("FileName", new TableInfo.Column("FileName", "TEXT", false, 0, null, 1));
                _columnsDalnoVanMessages.put("Width", new TableInfo.Column("Width", "INTEGER", true, 0, null, 1));
                _columnsDalnoVanMessages.put("Height", new TableInfo.Column("Height", "INTEGER", true, 0, null, 1));
                _columnsDalnoVanMessages.put("ThumbnailWidth", new TableInfo.Column("ThumbnailWidth", "INTEGER", true, 0, null, 1));
                _columnsDalnoVanMessages.put("ThumbnailHeight", new TableInfo.Column("ThumbnailHeight", "INTEGER", true, 0, null, 1));
                _columnsDalnoVanMessages.put("ServerReceivedTs", new TableInfo.Column("ServerReceivedTs", "INTEGER", true, 0, null, 1));
                _columnsDalnoVanMessages.put("isOfflineMessage", new TableInfo.Column("isOfflineMessage", "INTEGER", true, 0, null, 1));
                _columnsDalnoVanMessages.put("message_id", new TableInfo.Column("message_id", "TEXT", false, 0, null, 1));
                // isPeer is the only messages column whose expected default is other than null or
                // "null". The text "true" must match the DEFAULT true in the SQL exactly.
                _columnsDalnoVanMessages.put("isPeer", new TableInfo.Column("isPeer", "INTEGER", true, 0, "true", 1));
                _columnsDalnoVanMessages.put("channel_id", new TableInfo.Column("channel_id", "TEXT", false, 0, "null", 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDalnoVanMessages = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDalnoVanMessages = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDalnoVanMessages = new TableInfo("DalnoVan_Messages", _columnsDalnoVanMessages, _foreignKeysDalnoVanMessages, _indicesDalnoVanMessages);
                final TableInfo _existingDalnoVanMessages = TableInfo.read(db, "DalnoVan_Messages");
                if (! _infoDalnoVanMessages.equals(_existingDalnoVanMessages)) {
                    return new RoomOpenHelper.ValidationResult(false, "DalnoVan_Messages(com.dalnovan.project502.android.chat.RTM_Local_DB.DalnoVan_Messages).\n"
                            + " Expected:\n" + _infoDalnoVanMessages + "\n"
                            + " Found:\n" + _existingDalnoVanMessages);
                }
                // Capacity 6 equals the column count of DalnoVan_Chat_Members. The checks below
                // follow the same order and rules as the two tables above.
                final HashMap<String, TableInfo.Column> _columnsDalnoVanChatMembers = new HashMap<String, TableInfo.Column>(6);
                _columnsDalnoVanChatMembers.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsDalnoVanChatMembers.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, 1));
                _columnsDalnoVanChatMembers.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, 1));
                _columnsDalnoVanChatMembers.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsDalnoVanChatMembers.put("channel_id", new TableInfo.Column("channel_id", "TEXT", false, 0, "null", 1));
                _columnsDalnoVanChatMembers.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDalnoVanChatMembers = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDalnoVanChatMembers = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDalnoVanChatMembers = new TableInfo("DalnoVan_Chat_Members", _columnsDalnoVanChatMembers, _foreignKeysDalnoVanChatMembers, _indicesDalnoVanChatMembers);
                final TableInfo _existingDalnoVanChatMembers = TableInfo.read(db, "DalnoVan_Chat_Members");
                if (! _infoDalnoVanChatMembers.equals(_existingDalnoVanChatMembers)) {
                    return new RoomOpenHelper.ValidationResult(false, "DalnoVan_Chat_Members(com.dalnovan.project502.android.chat.RTM_Local_DB.DalnoVan_Chat_Members).\n"
                            + " Expected:\n" + _infoDalnoVanChatMembers + "\n"
                            + " Found:\n" + _existingDalnoVanChatMembers);
                }
                // Capacity 8 equals the column count of DalnoVan_NotificationLog.
                final HashMap<String, TableInfo.Column> _columnsDalnoVanNotificationLog = new HashMap<String, TableInfo.Column>(8);
                _columnsDalnoVanNotificationLog.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsDalnoVanNotificationLog.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, 1));
                _columnsDalnoVanNotificationLog.put("sender_id", new TableInfo.Column("sender_id", "TEXT", false, 0, null, 1));
                _columnsDalnoVanNotificationLog.put("message_id", new TableInfo.Column("message_id", "TEXT", false, 0, null, 1));
                _columnsDalnoVanNotificationLog.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                _columnsDalnoVanNotificationLog.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsDalnoVanNotificationLog.put("channel_id", new TableInfo.Column("channel_id", "TEXT", false, 0, "null", 1));
                _columnsDalnoVanNotificationLog.put("read_status", new TableInfo.Column("read_status", "INTEGER", true, 0, "0", 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDalnoVanNotificationLog = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDalnoVanNotificationLog = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDalnoVanNotificationLog = new TableInfo("DalnoVan_NotificationLog", _columnsDalnoVanNotificationLog, _foreignKeysDalnoVanNotificationLog, _indicesDalnoVanNotificationLog);
                final TableInfo _existingDalnoVanNotificationLog = TableInfo.read(db, "DalnoVan_NotificationLog");
                if (! _infoDalnoVanNotificationLog.equals(_existingDalnoVanNotificationLog)) {
                    return new RoomOpenHelper.ValidationResult(false, "DalnoVan_NotificationLog(com.dalnovan.project502.android.chat.RTM_Local_DB.DalnoVan_NotificationLog).\n"
                            + " Expected:\n" + _infoDalnoVanNotificationLog + "\n"
                            + " Found:\n" + _existingDalnoVanNotificationLog);
                }
                // Reached only when all four tables match, so the result is valid and needs no
                // message.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            // Drops only the four data tables and leaves room_master_table in place.
            // createAllTables recreates them and overwrites the single hash row.
            @Override
            public final void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `DalnoVan_Users`");
                db.execSQL("DROP TABLE IF EXISTS `DalnoVan_Messages`");
                db.execSQL("DROP TABLE IF EXISTS `DalnoVan_Chat_Members`");
                db.execSQL("DROP TABLE IF EXISTS `DalnoVan_NotificationLog`");
            }

            // No extra work runs after the tables are first created.
            @Override
            public final void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public final void onOpen(SupportSQLiteDatabase db) {
                // Stores the open connection in RoomDatabase's mDatabase field so later queries
                // and transactions run on it.
                mDatabase = db;
                // Prepares the invalidation tracker's bookkeeping on this connection, so writes to
                // the four tracked tables can be detected and reported to observers.
                internalInitInvalidationTracker(db);
            }
        }, "21cdacf48bb8f169b361ba98f341dd07");
        final Context context = config.context;
        final String name = config.name;
        // A context is required to build the helper. config.name may be null, and a
        // SQLiteOpenHelper with a null name uses an in-memory database.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        return new FrameworkSQLiteOpenHelper(context, name, _openCallback, false, false);
    }

    /**
     * Supplies the tracker with the tables to watch. The names must match the CREATE statements
     * exactly, or changes to a misspelled table would never be reported.
     */
    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // No shadow tables and no views are declared, so both maps stay empty.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DalnoVan_Users","DalnoVan_Messages","DalnoVan_Chat_Members","DalnoVan_NotificationLog");
    }

    /**
     * Maps each abstract DAO type to the type converters it needs. Every list is empty, so no
     * converter instances must be supplied.
     */
    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(UserDao.class, Collections.emptyList());
        _typeConvertersMap.put(MessageDao.class, Collections.emptyList());
        _typeConvertersMap.put(ChatMemberDao.class, Collections.emptyList());
        _typeConvertersMap.put(DraftDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    /**
     * No auto-migration specs are needed, so the set is empty.
     */
    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No automatic migrations exist. Moving past schema version 1 requires migrations
        // registered through the builder configuration.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public final void clearAllTables() {
        // The writable database is obtained before the transaction starts, so every DELETE below
        // runs inside that transaction.
        final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        beginTransaction();
        try {
            // DELETE removes rows but keeps each AUTOINCREMENT counter. If the last user id was
            // 57, the next insert after clearing receives 58.
            _db.execSQL("DELETE FROM `DalnoVan_Users`");
            _db.execSQL("DELETE FROM `DalnoVan_Messages`");
            _db.execSQL("DELETE FROM `DalnoVan_Chat_Members`");
            _db.execSQL("DELETE FROM `DalnoVan_NotificationLog`");
            // Marks success only after all four deletes. If any statement throws, endTransaction
            // rolls back and every table keeps its rows.
            setTransactionSuccessful();
        } finally {
            // Runs in finally so the transaction is always closed, whether the deletes succeed or
            // throw.
            endTransaction();
        }
    }

    @Override
    public final UserDao userDao() {
        if (userDao != null) {
            return userDao;
        } else {
            synchronized(this) {
                // The second check matters when two threads both saw null: the second thread to
                // take the lock finds the first thread's instance and returns it.
                if(userDao == null) {
                    userDao = new UserDaoImpl(this);
                }
                return userDao;
            }
        }
    }

    @Override
    public final MessageDao messageDao() {
        if (messageDao != null) {
            return messageDao;
        } else {
            synchronized(this) {
                if(messageDao == null) {
                    messageDao = new MessageDao2(this);
                }
                return messageDao;
            }
        }
    }

    @Override
    public final ChatMemberDao chatMemberDao() {
        if (chatMemberDao != null) {
            return chatMemberDao;
        } else {
            synchronized(this) {
                if(chatMemberDao == null) {
                    chatMemberDao = new ChatMemberDaoImpl(this);
                }
                return chatMemberDao;
            }
        }
    }

    @Override
    public final DraftDao notificationLogDao() {
        if (notificationLogDao != null) {
            return notificationLogDao;
        } else {
            synchronized(this) {
                if(notificationLogDao == null) {
                    notificationLogDao = new NotificationLogDao(this);
                }
                return notificationLogDao;
            }
        }
    }
}
