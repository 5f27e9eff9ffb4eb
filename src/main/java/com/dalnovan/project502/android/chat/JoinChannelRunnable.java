/*
 * Runnable posted to the main handler once joining succeeds; run does nothing.
 */
package com.dalnovan.project502.android.chat;

public final class JoinChannelRunnable implements Runnable {
    @Override
    public final void run() {
    }
}
