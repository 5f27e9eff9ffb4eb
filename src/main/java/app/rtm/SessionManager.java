package app.rtm;

import android.content.Context;

/**
 * Created once by the application at start; it keeps the application context.
 */
public final class SessionManager {
    public final Context context;

    public SessionManager(Context context) {
        this.context = context;
    }
}
