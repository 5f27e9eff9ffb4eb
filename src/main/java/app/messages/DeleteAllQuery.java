/*
 * Supplies the reusable SQL statement that removes every row of DalnoVan_NotificationLog;
 * NotificationLogDao.clearAll acquires and runs it.
 */
package app.messages;

import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;

public final class DeleteAllQuery extends SharedSQLiteStatement {
    public DeleteAllQuery(RoomDatabase database) {
        super(database);
    }

    @Override // app.task.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM DalnoVan_NotificationLog";
    }
}
