/*
 * Static permission-name arrays, plus getters that choose one of them from Build.VERSION.SDK_INT
 * for callers that request runtime permissions.
 */
package permissions;

import android.os.Build;

public final class Permissions {
    /**
     * The arrays are public, static and mutable, so a caller that writes into one changes what
     * every getter later returns.
     */
    public static String[] audioCameraPermissions = {"android.permission.RECORD_AUDIO", "android.permission.CAMERA"};
    public static String[] cameraPermission = {"android.permission.CAMERA"};
    public static String[] audioCameraLegacyPermissions = {"android.permission.RECORD_AUDIO", "android.permission.CAMERA"};
    public static String[] audioPermission = {"android.permission.RECORD_AUDIO"};
    public static String[] permissionsWithNotifications = {"android.permission.RECORD_AUDIO", "android.permission.CAMERA", "android.permission.POST_NOTIFICATIONS"};

    public static String[] getCameraPermissions() {
        // Both branches of the version test return cameraPermission, so every API level gets the
        // camera-only array.
        return (Build.VERSION.SDK_INT > 28 ? 1 : (Build.VERSION.SDK_INT == 28 ? 0 : -1)) <= 0 ? cameraPermission : cameraPermission;
    }

    public static String[] getAudioCameraPermissions() {
        // API 33 and up adds POST_NOTIFICATIONS. API 28 and below asks for audio and camera. API
        // 29 to 32 also asks for audio and camera.
        return Build.VERSION.SDK_INT >= 33 ? permissionsWithNotifications : Build.VERSION.SDK_INT <= 28 ? audioCameraPermissions : audioCameraLegacyPermissions;
    }

    /**
     * Returns the same array instances as getAudioCameraPermissions for each API level, so callers
     * of either share them.
     */
    public static String[] getMediaPermissions() {
        return Build.VERSION.SDK_INT >= 33 ? permissionsWithNotifications : Build.VERSION.SDK_INT <= 28 ? audioCameraPermissions : audioCameraLegacyPermissions;
    }
}
