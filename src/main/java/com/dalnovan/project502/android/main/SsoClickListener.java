/*
 * Handles login button clicks: it keeps the splash activity and the launch activity, and runs an
 * SsoRunnable per click on AsyncTask's shared executor.
 */
package com.dalnovan.project502.android.main;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

public final class SsoClickListener
        implements View.OnClickListener {

    public final SplashActivity hostActivity;
    public final Activity activity;

    public SsoClickListener(SplashActivity hostActivity, Activity activity) {
        this.hostActivity = hostActivity;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AsyncTask.execute(new SsoRunnable(this));
    }

}
