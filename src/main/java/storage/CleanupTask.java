package storage;

import android.content.Context;

/**
 * Drops the content provider's database file; the provider then starts on a new, empty one.
 */
public class CleanupTask implements Runnable {
    private final Context context;

    public CleanupTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        context.deleteDatabase(ContactsDatabaseHelper.DATABASE_NAME);
    }
}
