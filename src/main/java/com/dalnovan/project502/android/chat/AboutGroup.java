package com.dalnovan.project502.android.chat;

import android.os.Bundle;

import com.dalnovan.project502.android.R;

public class AboutGroup extends f.e {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // CreateGroup inflates this same layout into its bottom sheet.
        setContentView(R.layout.about_group);
    }
}
