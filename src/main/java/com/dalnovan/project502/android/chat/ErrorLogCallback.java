package com.dalnovan.project502.android.chat;

/**
 * The argument must be a Throwable; its stack trace is printed.
 */
public final class ErrorLogCallback implements fb.b_2 {
    @Override
    public final void d(Object throwable) {
        ((Throwable) throwable).printStackTrace();
    }
}
