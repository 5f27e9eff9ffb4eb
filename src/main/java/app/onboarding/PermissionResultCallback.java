package app.onboarding;

import android.util.Log;

import androidx.activity.result.ActivityResultCallback;

import com.dalnovan.project502.android.main.SplashActivity;

import java.util.Map;

/**
 * Receives the answer to the splash screen's media permission request and goes on to the push
 * token once every permission is granted. A denial leaves the splash screen as it is.
 */
public final class PermissionResultCallback implements ActivityResultCallback<Map<String, Boolean>> {
    public final SplashActivity activity;

    public PermissionResultCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Map<String, Boolean> permissionsGranted) {
        Log.i("SplashActivity", "checkPermissions onActivityResult " + permissionsGranted);
        if (permissionsGranted.isEmpty() || permissionsGranted.containsValue(false)) {
            return;
        }
        activity.checkFcmToken();
    }
}
