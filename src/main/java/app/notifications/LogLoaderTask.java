package app.notifications;

import android.os.AsyncTask;

import com.dalnovan.project502.android.fcm.NotificationLog;

import java.util.List;

import app.messages.AppDatabase;
import app.messages.Draft;
import app.task.ChatTask;

/**
 * Reads the notification log, newest first, off the main thread and hands the rows to the screen
 * on the UI thread, where ChatTask puts a NotificationAdapter on its list.
 */
public final class LogLoaderTask extends AsyncTask<Void, Void, Void> {
    public final NotificationLog log;

    public LogLoaderTask(NotificationLog log) {
        this.log = log;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        List<Draft> rows = AppDatabase.getInstance(log).database.notificationLogDao().getAllDrafts();
        log.runOnUiThread(new ChatTask(this, rows, 5));
        return null;
    }
}
