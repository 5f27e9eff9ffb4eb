package app.settings.listeners;

import android.content.DialogInterface;
import android.os.AsyncTask;

import androidx.appcompat.widget.c1_2;

import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.settings.ui.AccountSettingsFragment;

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
    // Navigation happens first. The c1_2 task then runs on AsyncTask's background executor, so the
    // click does not wait on it.
    androidx.databinding.a_2.r(fragment.k(), R.id_2.navigation_settingsPage);
    AsyncTask.execute(new c1_2(this, 8));
  }
}
