/*
 * An activity that only inflates the about_group layout and adds no other behavior.
 */
package com.dalnovan.project502.android.chat;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnovan.project502.android.R;

public class AboutGroup extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.about_group);
    }
}
