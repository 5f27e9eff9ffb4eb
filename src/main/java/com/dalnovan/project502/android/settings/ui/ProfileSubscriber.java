package com.dalnovan.project502.android.settings.ui;

import app.chitchat.ChitChatAccount;

import api.ApiPayload;

public final class ProfileSubscriber extends ChitChatAccount {
    @Override
    public final void onResult(Object paramApiPayload) {
        super.onResult((ApiPayload) paramApiPayload);
    }
}
