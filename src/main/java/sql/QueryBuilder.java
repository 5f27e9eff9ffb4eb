/*
 * Gathers a WHERE clause and its arguments step by step, then runs a single query on one table.
 * The calls to where may come in any order before query; the arguments keep the order of the
 * clauses they were given with. The table and the projection map are set directly on the fields,
 * and query checks the table first.
 */
package sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a query on one table: the selections given to where are joined with AND, and the
 * projection's columns are mapped through projectionMap.
 */
public class QueryBuilder {
    public Object table;
    /**
     * Maps a requested column name to the expression the database should read; names not in the
     * map pass through unchanged.
     */
    public Object projectionMap = new HashMap<String, String>();
    private final StringBuilder selection = new StringBuilder();
    private final List<String> selectionArgs;

    /**
     * expectedArgs is only the list's starting capacity; more arguments still fit.
     */
    public QueryBuilder(int expectedArgs) {
        selectionArgs = new ArrayList<>(expectedArgs);
    }

    public QueryBuilder where(String clause, String... args) {
        // An empty or null clause is ignored together with its args.
        if (TextUtils.isEmpty(clause)) {
            return this;
        }
        if (selection.length() > 0) {
            selection.append(" AND ");
        }
        // Each clause is wrapped in parentheses so an OR inside it cannot bind across the AND: a=?
        // OR b=? then c=? become (a=? OR b=?) AND (c=?).
        selection.append('(').append(clause).append(')');
        if (args != null) {
            for (String arg : args) {
                selectionArgs.add(arg);
            }
        }
        return this;
    }

    /** Checks that a table was chosen before the query is run. */
    public void prepare() {
        if (table == null) {
            throw new IllegalStateException("Table not specified");
        }
    }

    public String whereClause() {
        return selection.toString();
    }

    public String[] whereArgs() {
        return selectionArgs.toArray(new String[0]);
    }

    public Cursor query(SQLiteDatabase db, String[] projection, String groupBy, String orderBy) {
        prepare();
        if (projection != null) {
            Map<?, ?> map = (Map<?, ?>) projectionMap;
            // The projection is cloned so that mapping columns never changes the caller's array.
            projection = projection.clone();
            for (int i = 0; i < projection.length; i++) {
                Object mapped = map.get(projection[i]);
                if (mapped != null) {
                    projection[i] = (String) mapped;
                }
            }
        }
        // No HAVING clause is used; a null table would already have thrown in prepare.
        return db.query((String) table, projection, whereClause(), whereArgs(), groupBy, null, orderBy);
    }
}
