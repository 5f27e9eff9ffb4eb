package app.messages;

import app.task.SharedStatement;
import app.task.Tasks;

public final class MarkAllReadQuery extends SharedStatement {
    public MarkAllReadQuery(Tasks database) {
        super(database);
    }

    @Override // app.task.SharedStatement
    public final String createQuery() {
        // Only unread rows change; rows already at 1 are left alone.
        return "UPDATE DalnoVan_NotificationLog SET read_status=1 where read_status=0 ";
    }
}
