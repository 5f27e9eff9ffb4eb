/*
 * Does nothing when run: a Runnable whose run method has an empty body.
 */
package com.dalnovan.project502.android.chat;

public final class EmptyRunnable implements Runnable {
    @Override
    public void run() {

    }
}
