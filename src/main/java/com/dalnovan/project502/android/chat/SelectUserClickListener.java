package com.dalnovan.project502.android.chat;

import android.view.View;

import com.dalnovan.project502.android.R;

import k1.z;

public final class SelectUserClickListener implements View.OnClickListener {
    @Override   // android.view.View$OnClickListener
    public final void onClick(View v) {
        z.b(v).k(R.id.navigation_chatSelectUser, null);
    }
}
