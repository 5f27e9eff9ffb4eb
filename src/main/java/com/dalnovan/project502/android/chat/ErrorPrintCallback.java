/*
 * Prints the stack trace of the Throwable passed to this RxJava error consumer.
 */
package com.dalnovan.project502.android.chat;

import io.reactivex.functions.Consumer;

public final class ErrorPrintCallback implements Consumer {
    @Override
    public final void accept(Object throwable) {
        ((Throwable) throwable).printStackTrace();
    }
}
