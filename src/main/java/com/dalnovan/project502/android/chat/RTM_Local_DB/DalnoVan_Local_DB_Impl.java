package com.dalnovan.project502.android.chat.RTM_Local_DB;

import android.content.Context;

import app.messages.ChatMemberDao;
import app.messages.ChatMemberDaoImpl;
import app.messages.MessageDao;
import messages.MessageDaoImpl;
import app.messages.NotificationLogDao;
import messages.NotificationLogDaoImpl;
import app.messages.UserDao;
import app.messages.UserDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.task.g_2;
import app.task.l_2;
import app.task.v_2;

import s1.d_2;

/**
 * Concrete database that builds the open callback to create and check four tables, and hands out
 * one cached DAO of each kind.
 */
public final class DalnoVan_Local_DB_Impl extends DalnoVan_Local_DB {
    /**
     * Volatile so a thread that skips the lock in userDao() and the other getters sees a fully
     * constructed DAO, not a partly built one.
     */
    public volatile UserDaoImpl userDao;

    public volatile MessageDaoImpl messageDao;

    public volatile ChatMemberDaoImpl chatMemberDao;

    public volatile NotificationLogDaoImpl notificationLogDao;

    @Override
    public final u1.c_2 e(g_2 config) {
        final v_2 _openCallback = new v_2(config, new v_2.a_2() {
            // Creates all tables and records the schema identity hash.
            @Override
            public final void a(u1.b_2 db) {
                final v1.a_2 _db = (v1.a_2) db;
                // Each column here must match its entry in b() in type, NOT NULL flag and DEFAULT
                // text. Changing only one side makes b() report the table as mismatched.
                _db.o("CREATE TABLE IF NOT EXISTS `DalnoVan_Users` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT, `userName` TEXT, `name` TEXT, `token_id` TEXT, `sender_user_id` TEXT, `sender_userName` TEXT, `senderName` TEXT, `profile_type` INTEGER NOT NULL DEFAULT 0, `channel_id` TEXT DEFAULT null, `channel_admin_id` TEXT DEFAULT null, `channel_admin_name` TEXT DEFAULT null, `date` INTEGER, `last_message` TEXT, `message_count` INTEGER NOT NULL DEFAULT 0, `message_type` INTEGER NOT NULL DEFAULT 0, `read_status` INTEGER NOT NULL DEFAULT 0, `message_time` INTEGER)");
                // The isPeer default is written as the word true. b() expects the string "true",
                // so both must stay spelled the same way.
                _db.o("CREATE TABLE IF NOT EXISTS `DalnoVan_Messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `senderName` TEXT, `sender_id` TEXT, `receiverName` TEXT, `receiver_id` TEXT, `send_receive` INTEGER NOT NULL, `date` INTEGER, `message` TEXT, `RawMessage` BLOB, `MessageType` INTEGER NOT NULL, `Size` INTEGER NOT NULL, `MediaId` TEXT, `Thumbnail` BLOB, `FileName` TEXT, `Width` INTEGER NOT NULL, `Height` INTEGER NOT NULL, `ThumbnailWidth` INTEGER NOT NULL, `ThumbnailHeight` INTEGER NOT NULL, `ServerReceivedTs` INTEGER NOT NULL, `isOfflineMessage` INTEGER NOT NULL, `message_id` TEXT, `isPeer` INTEGER NOT NULL DEFAULT true, `channel_id` TEXT DEFAULT null)");
                _db.o("CREATE TABLE IF NOT EXISTS `DalnoVan_Chat_Members` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT, `userName` TEXT, `name` TEXT, `channel_id` TEXT DEFAULT null, `date` INTEGER)");
                _db.o("CREATE TABLE IF NOT EXISTS `DalnoVan_NotificationLog` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` INTEGER, `sender_id` TEXT, `message_id` TEXT, `type` TEXT, `title` TEXT, `channel_id` TEXT DEFAULT null, `read_status` INTEGER NOT NULL DEFAULT 0)");
                // Created after the data tables. It holds a single row keyed 42.
                _db.o("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps this table at exactly one row, even if the
                // statement runs more than once.
                _db.o("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '21cdacf48bb8f169b361ba98f341dd07')");
            }

            // Compares each existing table with the expected schema.
            @Override
            public final v_2.b_2 b(u1.b_2 db) {
                // The capacity of 18 equals the column count of DalnoVan_Users. In each entry, the
                // third argument is true exactly for NOT NULL columns. The fourth is 1 only for
                // the primary key id. The fifth is the DEFAULT text, or null when there is none.
                final HashMap<String, d_2.a_2> _columnsDalnoVanUsers = new HashMap<String, d_2.a_2>(18);
                _columnsDalnoVanUsers.put("id", new d_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsDalnoVanUsers.put("user_id", new d_2.a_2("user_id", "TEXT", false, 0, null, 1));
                _columnsDalnoVanUsers.put("userName", new d_2.a_2("userName", "TEXT", false, 0, null, 1));
                _columnsDalnoVanUsers.put("name", new d_2.a_2("name", "TEXT", false, 0, null, 1));
                _columnsDalnoVanUsers.put("token_id", new d_2.a_2("token_id", "TEXT", false, 0, null, 1));
                _columnsDalnoVanUsers.put("sender_user_id", new d_2.a_2("sender_user_id", "TEXT", false, 0, null, 1));
                _columnsDalnoVanUsers.put("sender_userName", new d_2.a_2("sender_userName", "TEXT", false, 0, null, 1));
                _columnsDalnoVanUsers.put("senderName", new d_2.a_2("senderName", "TEXT", false, 0, null, 1));
                // "0" and "null" are the literal DEFAULT clause texts, so DEFAULT null is recorded
                // as the string "null", not as Java null.
                _columnsDalnoVanUsers.put("profile_type", new d_2.a_2("profile_type", "INTEGER", true, 0, "0", 1));
                _columnsDalnoVanUsers.put("channel_id", new d_2.a_2("channel_id", "TEXT", false, 0, "null", 1));
                _columnsDalnoVanUsers.put("channel_admin_id", new d_2.a_2("channel_admin_id", "TEXT", false, 0, "null", 1));
                _columnsDalnoVanUsers.put("channel_admin_name", new d_2.a_2("channel_admin_name", "TEXT", false, 0, "null", 1));
                _columnsDalnoVanUsers.put("date", new d_2.a_2("date", "INTEGER", false, 0, null, 1));
                _columnsDalnoVanUsers.put("last_message", new d_2.a_2("last_message", "TEXT", false, 0, null, 1));
                _columnsDalnoVanUsers.put("message_count", new d_2.a_2("message_count", "INTEGER", true, 0, "0", 1));
                _columnsDalnoVanUsers.put("message_type", new d_2.a_2("message_type", "INTEGER", true, 0, "0", 1));
                _columnsDalnoVanUsers.put("read_status", new d_2.a_2("read_status", "INTEGER", true, 0, "0", 1));
                _columnsDalnoVanUsers.put("message_time", new d_2.a_2("message_time", "INTEGER", false, 0, null, 1));
                // The CREATE statements declare no foreign keys or indices, so both sets stay
                // empty. Adding either in the SQL needs a matching entry here.
                final HashSet<d_2.b_2> _foreignKeysDalnoVanUsers = new HashSet<d_2.b_2>(0);
                final HashSet<d_2.d_3> _indicesDalnoVanUsers = new HashSet<d_2.d_3>(0);
                final d_2 _infoDalnoVanUsers = new d_2("DalnoVan_Users", _columnsDalnoVanUsers, _foreignKeysDalnoVanUsers, _indicesDalnoVanUsers);
                final d_2 _existingDalnoVanUsers = d_2.a(db, "DalnoVan_Users");
                // Checking stops at the first mismatch, in the order Users, Messages,
                // Chat_Members, NotificationLog. Later tables are not examined.
                if (! _infoDalnoVanUsers.equals(_existingDalnoVanUsers)) {
                    // The message carries both the expected and the found description, so the
                    // differing column can be read off directly.
                    return new v_2.b_2(false, "DalnoVan_Users(com.dalnovan.project502.android.chat.RTM_Local_DB.DalnoVan_Users).\n"
                            + " Expected:\n" + _infoDalnoVanUsers + "\n"
                            + " Found:\n" + _existingDalnoVanUsers);
                }
                final HashMap<String, d_2.a_2> _columnsDalnoVanMessages = new HashMap<String, d_2.a_2>(23);
                _columnsDalnoVanMessages.put("id", new d_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsDalnoVanMessages.put("senderName", new d_2.a_2("senderName", "TEXT", false, 0, null, 1));
                _columnsDalnoVanMessages.put("sender_id", new d_2.a_2("sender_id", "TEXT", false, 0, null, 1));
                _columnsDalnoVanMessages.put("receiverName", new d_2.a_2("receiverName", "TEXT", false, 0, null, 1));
                _columnsDalnoVanMessages.put("receiver_id", new d_2.a_2("receiver_id", "TEXT", false, 0, null, 1));
                // send_receive is NOT NULL with no DEFAULT, so its expected default is null and
                // every insert must supply a value.
                _columnsDalnoVanMessages.put("send_receive", new d_2.a_2("send_receive", "INTEGER", true, 0, null, 1));
                _columnsDalnoVanMessages.put("date", new d_2.a_2("date", "INTEGER", false, 0, null, 1));
                _columnsDalnoVanMessages.put("message", new d_2.a_2("message", "TEXT", false, 0, null, 1));
                _columnsDalnoVanMessages.put("RawMessage", new d_2.a_2("RawMessage", "BLOB", false, 0, null, 1));
                _columnsDalnoVanMessages.put("MessageType", new d_2.a_2("MessageType", "INTEGER", true, 0, null, 1));
                _columnsDalnoVanMessages.put("Size", new d_2.a_2("Size", "INTEGER", true, 0, null, 1));
                _columnsDalnoVanMessages.put("MediaId", new d_2.a_2("MediaId", "TEXT", false, 0, null, 1));
                _columnsDalnoVanMessages.put("Thumbnail", new d_2.a_2("Thumbnail", "BLOB", false, 0, null, 1));
                _columnsDalnoVanMessages.put("FileName", new d_2.a_2("FileName", "TEXT", false, 0, null, 1));
                _columnsDalnoVanMessages.put("Width", new d_2.a_2("Width", "INTEGER", true, 0, null, 1));
                _columnsDalnoVanMessages.put("Height", new d_2.a_2("Height", "INTEGER", true, 0, null, 1));
                _columnsDalnoVanMessages.put("ThumbnailWidth", new d_2.a_2("ThumbnailWidth", "INTEGER", true, 0, null, 1));
                _columnsDalnoVanMessages.put("ThumbnailHeight", new d_2.a_2("ThumbnailHeight", "INTEGER", true, 0, null, 1));
                _columnsDalnoVanMessages.put("ServerReceivedTs", new d_2.a_2("ServerReceivedTs", "INTEGER", true, 0, null, 1));
                _columnsDalnoVanMessages.put("isOfflineMessage", new d_2.a_2("isOfflineMessage", "INTEGER", true, 0, null, 1));
                _columnsDalnoVanMessages.put("message_id", new d_2.a_2("message_id", "TEXT", false, 0, null, 1));
                // This must match the spelling of the isPeer DEFAULT clause in the CREATE
                // statement.
                _columnsDalnoVanMessages.put("isPeer", new d_2.a_2("isPeer", "INTEGER", true, 0, "true", 1));
                _columnsDalnoVanMessages.put("channel_id", new d_2.a_2("channel_id", "TEXT", false, 0, "null", 1));
                final HashSet<d_2.b_2> _foreignKeysDalnoVanMessages = new HashSet<d_2.b_2>(0);
                final HashSet<d_2.d_3> _indicesDalnoVanMessages = new HashSet<d_2.d_3>(0);
                final d_2 _infoDalnoVanMessages = new d_2("DalnoVan_Messages", _columnsDalnoVanMessages, _foreignKeysDalnoVanMessages, _indicesDalnoVanMessages);
                final d_2 _existingDalnoVanMessages = d_2.a(db, "DalnoVan_Messages");
                if (! _infoDalnoVanMessages.equals(_existingDalnoVanMessages)) {
                    return new v_2.b_2(false, "DalnoVan_Messages(com.dalnovan.project502.android.chat.RTM_Local_DB.DalnoVan_Messages).\n"
                            + " Expected:\n" + _infoDalnoVanMessages + "\n"
                            + " Found:\n" + _existingDalnoVanMessages);
                }
                final HashMap<String, d_2.a_2> _columnsDalnoVanChatMembers = new HashMap<String, d_2.a_2>(6);
                _columnsDalnoVanChatMembers.put("id", new d_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsDalnoVanChatMembers.put("user_id", new d_2.a_2("user_id", "TEXT", false, 0, null, 1));
                _columnsDalnoVanChatMembers.put("userName", new d_2.a_2("userName", "TEXT", false, 0, null, 1));
                _columnsDalnoVanChatMembers.put("name", new d_2.a_2("name", "TEXT", false, 0, null, 1));
                _columnsDalnoVanChatMembers.put("channel_id", new d_2.a_2("channel_id", "TEXT", false, 0, "null", 1));
                _columnsDalnoVanChatMembers.put("date", new d_2.a_2("date", "INTEGER", false, 0, null, 1));
                final HashSet<d_2.b_2> _foreignKeysDalnoVanChatMembers = new HashSet<d_2.b_2>(0);
                final HashSet<d_2.d_3> _indicesDalnoVanChatMembers = new HashSet<d_2.d_3>(0);
                final d_2 _infoDalnoVanChatMembers = new d_2("DalnoVan_Chat_Members", _columnsDalnoVanChatMembers, _foreignKeysDalnoVanChatMembers, _indicesDalnoVanChatMembers);
                final d_2 _existingDalnoVanChatMembers = d_2.a(db, "DalnoVan_Chat_Members");
                if (! _infoDalnoVanChatMembers.equals(_existingDalnoVanChatMembers)) {
                    return new v_2.b_2(false, "DalnoVan_Chat_Members(com.dalnovan.project502.android.chat.RTM_Local_DB.DalnoVan_Chat_Members).\n"
                            + " Expected:\n" + _infoDalnoVanChatMembers + "\n"
                            + " Found:\n" + _existingDalnoVanChatMembers);
                }
                final HashMap<String, d_2.a_2> _columnsDalnoVanNotificationLog = new HashMap<String, d_2.a_2>(8);
                _columnsDalnoVanNotificationLog.put("id", new d_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsDalnoVanNotificationLog.put("date", new d_2.a_2("date", "INTEGER", false, 0, null, 1));
                _columnsDalnoVanNotificationLog.put("sender_id", new d_2.a_2("sender_id", "TEXT", false, 0, null, 1));
                _columnsDalnoVanNotificationLog.put("message_id", new d_2.a_2("message_id", "TEXT", false, 0, null, 1));
                _columnsDalnoVanNotificationLog.put("type", new d_2.a_2("type", "TEXT", false, 0, null, 1));
                _columnsDalnoVanNotificationLog.put("title", new d_2.a_2("title", "TEXT", false, 0, null, 1));
                _columnsDalnoVanNotificationLog.put("channel_id", new d_2.a_2("channel_id", "TEXT", false, 0, "null", 1));
                _columnsDalnoVanNotificationLog.put("read_status", new d_2.a_2("read_status", "INTEGER", true, 0, "0", 1));
                final HashSet<d_2.b_2> _foreignKeysDalnoVanNotificationLog = new HashSet<d_2.b_2>(0);
                final HashSet<d_2.d_3> _indicesDalnoVanNotificationLog = new HashSet<d_2.d_3>(0);
                final d_2 _infoDalnoVanNotificationLog = new d_2("DalnoVan_NotificationLog", _columnsDalnoVanNotificationLog, _foreignKeysDalnoVanNotificationLog, _indicesDalnoVanNotificationLog);
                final d_2 _existingDalnoVanNotificationLog = d_2.a(db, "DalnoVan_NotificationLog");
                if (! _infoDalnoVanNotificationLog.equals(_existingDalnoVanNotificationLog)) {
                    return new v_2.b_2(false, "DalnoVan_NotificationLog(com.dalnovan.project502.android.chat.RTM_Local_DB.DalnoVan_NotificationLog).\n"
                            + " Expected:\n" + _infoDalnoVanNotificationLog + "\n"
                            + " Found:\n" + _existingDalnoVanNotificationLog);
                }
                // Reached only when all four tables match their expected descriptions.
                return new v_2.b_2(true, null);
            }
        });
        final Context context = config.b;
        final String name = config.c;
        // Only the context is required. The name is passed through unchanged, even when null. The
        // callback built above goes unused if this throws.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        return new v1.b_2(context, name, _openCallback, false);
    }

    @Override
    public final l_2 d() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // These names must be exactly the four tables created in the open callback. No views are
        // created, so the shadow table map and the view map are both empty.
        return new l_2(this, _shadowTablesMap, _viewTables, "DalnoVan_Users","DalnoVan_Messages","DalnoVan_Chat_Members","DalnoVan_NotificationLog");
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> h() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Every DAO maps to an empty list, so none is registered with extra converter classes.
        _typeConvertersMap.put(UserDao.class, Collections.emptyList());
        _typeConvertersMap.put(MessageDao.class, Collections.emptyList());
        _typeConvertersMap.put(ChatMemberDao.class, Collections.emptyList());
        _typeConvertersMap.put(NotificationLogDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final Set<Class<? extends r1.a_2>> g() {
        // No specs are registered, so an empty mutable set is returned.
        final HashSet<Class<? extends r1.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends r1.a_2>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public final List f() {
        // Built from an empty array, so the list is empty and fixed-size.
        return Arrays.asList(new r1.b_2[0]);
    }

    @Override
    public final UserDao userDao() {
        // This is double-checked locking. The fast path returns the cached DAO without locking.
        // The second null test under the lock stops two racing threads from each creating an
        // instance. All four getters lock on this same object, so they never build DAOs
        // concurrently.
        if (userDao != null) {
            return userDao;
        } else {
            synchronized(this) {
                if(userDao == null) {
                    userDao = new UserDaoImpl(this);
                }
                return userDao;
            }
        }
    }

    @Override
    public final MessageDao messageDao() {
        // Same pattern as userDao(). The volatile field and the re-check under the lock together
        // keep exactly one MessageDaoImpl per database.
        if (messageDao != null) {
            return messageDao;
        } else {
            synchronized(this) {
                if(messageDao == null) {
                    messageDao = new MessageDaoImpl(this);
                }
                return messageDao;
            }
        }
    }

    @Override
    public final ChatMemberDao chatMemberDao() {
        // Same pattern as userDao(). The volatile field and the re-check under the lock together
        // keep exactly one ChatMemberDaoImpl per database.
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
    public final NotificationLogDao notificationLogDao() {
        // Same pattern as userDao(). The volatile field and the re-check under the lock together
        // keep exactly one NotificationLogDaoImpl per database.
        if (notificationLogDao != null) {
            return notificationLogDao;
        } else {
            synchronized(this) {
                if(notificationLogDao == null) {
                    notificationLogDao = new NotificationLogDaoImpl(this);
                }
                return notificationLogDao;
            }
        }
    }
}
