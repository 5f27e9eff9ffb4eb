/*
 * Updates the local user row for the given ID, which FileSendTask passes as the peer ID, with
 * "Sent a file", the value 3 and the current time in milliseconds.
 */
package app.chat.handlers;

import com.dalnovan.project502.android.Application.ROKApplication;

import java.util.Calendar;

import app.messages.AppDatabase;

public final class FileSentLogger implements Runnable {
    public final String path;

    public FileSentLogger(String path) {
        this.path = path;
    }

    @Override
    public final void run() {
        AppDatabase.getInstance(ROKApplication.instance).database.userDao().incrementUserMessage(path, "Sent a file", 3, Calendar.getInstance()
                .getTimeInMillis());
    }
}
