/*
 * Forwards a result payload to the superclass's Response overload; a payload that is not a
 * Response throws ClassCastException.
 */
package com.dalnovan.project502.android.settings.ui;

import app.chitchat.ChitChatAccount;

import okhttp3.Response;

public final class ProfileSubscriber extends ChitChatAccount {
    @Override
    public final void onResult(Object paramApiPayload) {
        super.onResult((Response) paramApiPayload);
    }
}
