package app.onboarding;

import android.util.Log;

import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.main.SplashActivity;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * Runs once the network is available: gives this installation its device id, which the account
 * details are posted with, and then hands on to processStartup on the UI thread.
 */
public final class DeviceRegistrationTask implements Runnable {
    public final SplashActivity activity;
    public final SplashActivity hostActivity;

    public DeviceRegistrationTask(SplashActivity activity, SplashActivity hostActivity) {
        this.activity = activity;
        this.hostActivity = hostActivity;
    }

    @Override
    public final void run() {
        // The id is made once per installation and kept afterwards.
        if (ROKApplication.instance.getDeviceID() == null) {
            ROKApplication.instance.setDeviceId(UUID.randomUUID().toString());
        }
        hostActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    hostActivity.processStartup();
                } catch (UnsupportedEncodingException e) {
                    Log.e("SplashActivity", "processStartup " + e.getMessage());
                }
            }
        });
    }
}
