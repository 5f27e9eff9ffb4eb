/*
 * Sends the username field's current text through the same static submitUsername that the Enter
 * key handler uses.
 */
package app.onboarding;

import android.view.View;

import com.dalnovan.project502.android.main.UsernameActivity;

/**
 * Submits the username when the Finish button is pressed.
 */
public final class UsernameClickListener implements View.OnClickListener {
    public final UsernameActivity activity;

    public UsernameClickListener(UsernameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The text is read at click time, so whatever is typed when the button is pressed is what
        // gets submitted.
        UsernameActivity.submitUsername(activity, activity.usernameInput.getText().toString());
    }
}
