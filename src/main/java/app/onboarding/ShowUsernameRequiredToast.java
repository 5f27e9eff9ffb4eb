package app.onboarding;

import android.widget.Toast;

import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.main.UsernameActivity;

/**
 * Tells the user that a username is needed, and lets them submit again.
 */
public final class ShowUsernameRequiredToast implements Runnable {
    public final UsernameActivity activity;

    public ShowUsernameRequiredToast(UsernameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Toast.makeText(activity, R.string.username_required, Toast.LENGTH_SHORT).show();
        activity.submitting = false;
    }
}
