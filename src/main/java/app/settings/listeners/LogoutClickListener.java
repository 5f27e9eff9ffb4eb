/*
 * Asks the user to confirm logging out from account settings before anything is cleared.
 */
package app.settings.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.dalnovan.project502.android.settings.ui.AccountSettingsFragment;

import java.util.Objects;

public final class LogoutClickListener implements View.OnClickListener {
  public final AccountSettingsFragment fragment;

  public LogoutClickListener(AccountSettingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    AccountSettingsFragment accountSettingsFragment = fragment;
    int initialValue = AccountSettingsFragment.initialValue;
    // Fails fast on a null fragment before the dialog needs its context.
    Objects.requireNonNull(accountSettingsFragment);

    // Only the Yes button does any work, through LogoutConfirmListener; No has no listener and
    // just dismisses the dialog.
    new AlertDialog.Builder(accountSettingsFragment.getContext())
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setTitle("Logout")
        .setMessage("Are you sure you want to Logout?")
        .setPositiveButton("Yes", new LogoutConfirmListener(accountSettingsFragment))
        .setNegativeButton("No", null)
        .show();
  }
}
