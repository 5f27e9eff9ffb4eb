/*
 * Binds one Draft to a parameterized INSERT into DalnoVan_NotificationLog.
 * NotificationLogDao.insertDraft calls insert, which prepares the SQL from createQuery, passes the
 * statement to bind and runs it.
 */
package app.messages;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import converters.DateConverter;

public final class NotificationLogInsertAdapter extends EntityInsertionAdapter {
    public NotificationLogInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override // app.task.EntityInsertionAdapter
    public final String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL and any other id as given. INSERT OR ABORT makes
        // a constraint conflict fail the statement with an exception.
        return "INSERT OR ABORT INTO `DalnoVan_NotificationLog` (`id`,`date`,`sender_id`,`message_id`,`type`,`title`,`channel_id`,`read_status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
    }

    @Override // app.task.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement replyHolderContract, Object obj) {
        Draft value = (Draft) obj;
        replyHolderContract.bindLong(1, value.id);
        // The date is stored as DateConverter's long timestamp; a null result binds SQL NULL.
        Long timestamp = DateConverter.toTimestamp(value.date);
        if (timestamp == null) {
            replyHolderContract.bindNull(2);
        } else {
            replyHolderContract.bindLong(2, timestamp.longValue());
        }
        // Each nullable string binds NULL when it is null, because bindString is not given null
        // here.
        String channelId = value.senderId;
        if (channelId == null) {
            replyHolderContract.bindNull(3);
        } else {
            replyHolderContract.bindString(3, channelId);
        }
        String messageId = value.messageId;
        if (messageId == null) {
            replyHolderContract.bindNull(4);
        } else {
            replyHolderContract.bindString(4, messageId);
        }
        String type = value.type;
        if (type == null) {
            replyHolderContract.bindNull(5);
        } else {
            replyHolderContract.bindString(5, type);
        }
        String title = value.title;
        if (title == null) {
            replyHolderContract.bindNull(6);
        } else {
            replyHolderContract.bindString(6, title);
        }
        String channelId2 = value.channelId;
        if (channelId2 == null) {
            replyHolderContract.bindNull(7);
        } else {
            replyHolderContract.bindString(7, channelId2);
        }
        replyHolderContract.bindLong(8, value.readStatus);
    }
}
