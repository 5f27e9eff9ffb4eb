package singleton;

import config.AppContextHolder;

/**
 * The app-wide singleton, created once by ROKApplication.onCreate under LOCK.
 */
public final class AppSingleton {

    public static volatile AppSingleton instance;

    public static final Object LOCK = new Object();

    public final AppContextHolder holder;

    public AppSingleton(AppContextHolder holder) {
        this.holder = holder;
    }
}
