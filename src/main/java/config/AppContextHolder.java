package config;

import android.content.Context;

/**
 * Holds the application context for the app-wide singleton.
 */
public final class AppContextHolder {

    public final Context context;

    public AppContextHolder(Context context) {
        this.context = context;
    }
}
