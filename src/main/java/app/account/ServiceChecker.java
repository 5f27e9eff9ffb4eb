package app.account;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

/**
 * The type Service checker.
 */
public final class ServiceChecker {


    /**
     * Is service running boolean.
     *
     * @param context      the context
     * @param serviceClass the service class
     *
     * @return the boolean
     */
    public static boolean isServiceRunning(Context context,
                                           Class<?> serviceClass) {
        // Compares fully-qualified class names against every running service.
        ActivityManager manager = (ActivityManager) context.
                getSystemService(Context.ACTIVITY_SERVICE);
        // On newer Android versions this list holds only the caller's own services.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            Log.d("FirebaseMessaging", String.format("Service:%s", service.service.getClassName()));
            if (service.service.getClassName().equals(serviceClass.getName())) {
                return true;
            }
        }
        return false;
    }
}
