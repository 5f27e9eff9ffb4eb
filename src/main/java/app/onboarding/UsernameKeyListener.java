/*
 * Submits the username field's text through submitUsername when Enter goes down in the field.
 */
package app.onboarding;

import android.view.KeyEvent;
import android.view.View;

import com.dalnovan.project502.android.main.UsernameActivity;

/**
 * Submits the username when Enter is pressed in the text field.
 */
public final class UsernameKeyListener implements View.OnKeyListener {
    public final UsernameActivity activity;

    public UsernameKeyListener(UsernameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Each Enter press brings a down and an up event; acting only on the down one means one
        // submit per press, and returning false passes every other key on to the field.
        if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        UsernameActivity.submitUsername(activity, activity.usernameInput.getText().toString());
        // Returning true consumes the Enter so the field does not also handle it.
        return true;
    }
}
