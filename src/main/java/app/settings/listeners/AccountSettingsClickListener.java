/*
 * Shared stateless click handler that moves from the settings home to account settings, using the
 * nav controller found by walking up from the clicked view, so the view must sit inside a
 * navigation host.
 */
package app.settings.listeners;

import android.view.View;

import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.settings.ui.SettingsFragment;

import androidx.navigation.Navigation;

public final class AccountSettingsClickListener implements View.OnClickListener {
  public static final AccountSettingsClickListener instance = new AccountSettingsClickListener();

  @Override
  public final void onClick(View view) {
    int initialValue = SettingsFragment.initialValue;
    Navigation.findNavController(view).navigate(R.id.action_setting_home_nav_to_accountSettingsFragment, null);
  }
}
