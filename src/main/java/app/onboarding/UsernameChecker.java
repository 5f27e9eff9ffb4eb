package app.onboarding;

import android.util.Log;

import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.main.MainActivity;
import com.dalnovan.project502.android.main.UsernameActivity;

/**
 * Runs in the background: keeps the chosen username and creates the account by posting the
 * account details, which opens the main screen.
 */
public final class UsernameChecker implements Runnable {
    public final UsernameActivity activity;
    public final String username;

    public UsernameChecker(UsernameActivity activity, String username) {
        this.activity = activity;
        this.username = username;
    }

    @Override
    public final void run() {
        Log.i("UsernameActivity", "submitUsername " + username);
        ROKApplication.instance.setUserName(username);
        ROKApplication.instance.postAccountDetails(activity, MainActivity.class);
    }
}
