/*
 * Supplies a reusable statement that sets read_status to 1 on every row where it is 0;
 * NotificationLogDao.deleteDrafts acquires and runs it in a transaction.
 */
package app.messages;

import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;

public final class MarkAllReadQuery extends SharedSQLiteStatement {
    public MarkAllReadQuery(RoomDatabase database) {
        super(database);
    }

    @Override // app.task.SharedSQLiteStatement
    public final String createQuery() {
        return "UPDATE DalnoVan_NotificationLog SET read_status=1 where read_status=0 ";
    }
}
