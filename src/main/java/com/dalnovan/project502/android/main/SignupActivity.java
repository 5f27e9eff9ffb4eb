package com.dalnovan.project502.android.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.Term_condition;

import app.mimevik.BaseRtcActivity;

/**
 * Shown when the signed-in email has no account yet: the terms and conditions, and a button that
 * goes on to choosing a username.
 */
public class SignupActivity
        extends BaseRtcActivity
{
    private static final String TAG = "SignupActivity";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");

        setContentView(R.layout.activity_signup);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.termsContainer, new Term_condition())
                    .commit();
        }
        findViewById(R.id.btnContinue).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(SignupActivity.this, UsernameActivity.class));
                finish();
            }
        });
    }
}
