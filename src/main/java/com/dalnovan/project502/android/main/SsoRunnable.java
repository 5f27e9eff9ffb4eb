/*
 * Background task that calls gotoSso on the listener's splash activity, with the listener's
 * activity as the launch context.
 */
package com.dalnovan.project502.android.main;

public final class SsoRunnable
        implements Runnable {

    public final SsoClickListener clickListener;

    public SsoRunnable(SsoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void run() {
        clickListener.hostActivity.gotoSso(clickListener.activity);
    }

}
