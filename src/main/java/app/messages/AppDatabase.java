package app.messages;

import android.content.Context;

import androidx.room.Room;

import com.dalnovan.project502.android.chat.RTM_Local_DB.DalnoVan_Local_DB;

/**
 * Holds the one chat database of the process. ROKApplication builds it at start; every later
 * caller reaches the DAOs through getInstance(context).database.
 */
public final class AppDatabase {
    private static AppDatabase instance;

    public final DalnoVan_Local_DB database;

    private AppDatabase(Context context) {
        this.database = Room.databaseBuilder(context.getApplicationContext(), DalnoVan_Local_DB.class, "DalnoVan_Local_DB").build();
    }

    /** Called once by the application at start. */
    public static synchronized void init(Context context) {
        instance = new AppDatabase(context);
    }

    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            init(context);
        }
        return instance;
    }
}
