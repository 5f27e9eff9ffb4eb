package app.settings.listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.navigation.Navigation;

import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.main.SplashActivity;
import com.dalnovan.project502.android.settings.ui.AccountSettingsFragment;

import app.account.PrefsStore;
import app.rtm.LogoutResultCallback;
import app.rtm.RtmClientManager;

/**
 * Runs when "Yes" is pressed in the logout dialog.
 */
public final class LogoutConfirmListener implements DialogInterface.OnClickListener {
  public final AccountSettingsFragment fragment;

  public LogoutConfirmListener(AccountSettingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Navigation happens first. The logout then runs on AsyncTask's background executor, so the
    // click does not wait on it.
    final Activity activity = fragment.getActivity();
    Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.navigation_settingsPage);
    AsyncTask.execute(new Runnable() {
      @Override
      public void run() {
        // Leaves RTM, forgets the tokens and the user, and starts over at the sign-in screen.
        if (RtmClientManager.getInstance().getRtmClient() != null) {
          RtmClientManager.getInstance().getRtmClient().logout(new LogoutResultCallback());
        }
        PrefsStore.getPrefs(activity).edit().clear().commit();
        activity.startActivity(new Intent(activity, SplashActivity.class)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
      }
    });
  }
}
