package app.messages;

import app.task.SharedStatement;
import app.task.Tasks;

public final class DeleteAllQuery extends SharedStatement {
    public DeleteAllQuery(Tasks database) {
        super(database);
    }

    @Override // app.task.SharedStatement
    public final String createQuery() {
        // No WHERE clause, so every row goes, unread ones included.
        return "DELETE FROM DalnoVan_NotificationLog";
    }
}
