/*
 * Writes Android log messages under tags prefixed with "TRuntime.". A message is formatted only
 * when its tag is loggable at the requested level.
 */
package app.log;

import android.os.Build;
import android.util.Log;

public final class Logger2 {

    public static String buildTag(String subTag){
        return "TRuntime." + subTag;
    }

    public static void logDebug(String tag, String message, Object arg){
        String s = buildTag(tag);
        if (Log.isLoggable(s, Log.DEBUG)) {
            Log.d(s,String.format(message,arg));
        }
    }
    public static void logDebugArgs(String tag, String message, Object... args){
        String s = buildTag(tag);
        if (Log.isLoggable(s, Log.DEBUG)) {
            Log.d(s,String.format(message,args));
        }
    }
    public static void logError(String tag, String message, Throwable throwable){
        String s = buildTag(tag);
        if (Log.isLoggable(s, Log.ERROR)) {
            Log.e(s,message,throwable);
        }
    }
    /**
     * Always logs under one fixed sub-tag. Before API 26, longer tags make isLoggable throw, so
     * the 28-character combined tag is cut to its first 23 characters there.
     */
    public static void logInfo(String message, Object arg){
        String s = buildTag("CctTransportBackend");
        if (Build.VERSION.SDK_INT < 26 && s.length() > 23) {
            s = s.substring(0, 23);
        }
        if (Log.isLoggable(s, Log.INFO)) {
            Log.i(s,String.format(message, arg));
        }
    }
}
