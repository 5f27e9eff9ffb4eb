/*
 * Screen where the user picks a username. onCreate loads the layout and attaches a key listener to
 * the input and a click listener to the finish button, each given this activity. submitUsername
 * marks the activity as submitting. An empty name shows a required-field message on the UI thread;
 * any other name is checked by UsernameChecker on AsyncTask's shared executor.
 */
package com.dalnovan.project502.android.main;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.dalnovan.project502.android.R;

import app.mimevik.BaseRtcActivity;
import app.onboarding.UsernameKeyListener;
import app.onboarding.UsernameClickListener;
import app.onboarding.ShowUsernameRequiredToast;
import app.onboarding.UsernameChecker;

public class UsernameActivity
		extends BaseRtcActivity
{
	public static final int DEFAULT_FLAG = 0;

	private static final String TAG = "UsernameActivity";
	
	public UsernameActivity hostActivity;

	public TextInputEditText usernameInput;

	public boolean submitting = false;
	
	/**
	 * Submits the username, or shows a message when it is empty.
	 */
	public static void submitUsername(UsernameActivity context, String username) {
		context.submitting = true;
		if (0 == username.length()) {
			context.hostActivity.runOnUiThread(new ShowUsernameRequiredToast(context));
		}
		else {
			AsyncTask.execute(new UsernameChecker(context, username));
		}
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set before the listeners are created, because submitUsername reaches the UI thread
		// through hostActivity.
		hostActivity = this;
		
		setContentView(R.layout.activity_username);
		
        Log.d(TAG, "setupViews");

		usernameInput  = (TextInputEditText)    findViewById(R.id.etUsername);
		usernameInput.setOnKeyListener(new UsernameKeyListener(this));
        MaterialButton finishButton = (MaterialButton) findViewById(R.id.btnFinish);
        finishButton.setOnClickListener(new UsernameClickListener(this));
	}
}
