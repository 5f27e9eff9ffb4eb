/*
 * Two shared click handlers that navigate by integer type: type 0 goes from account settings to
 * profile editing, and any other type goes from the settings home to storage and data.
 */
package app.settings.listeners;

import android.view.View;

import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.settings.ui.AccountSettingsFragment;
import com.dalnovan.project502.android.settings.ui.SettingsFragment;

import androidx.navigation.Navigation;

public final class NavigationClickListener implements View.OnClickListener {
  public static final NavigationClickListener accountClick = new NavigationClickListener(0);
  public static final NavigationClickListener storageClick = new NavigationClickListener(1);

  public final int type;

  public NavigationClickListener(int type) {
    this.type = type;
  }

  @Override
  public final void onClick(View view) {
    // navigate throws if the action id cannot be reached from the current destination, so each
    // instance must be attached on the matching screen.
    switch (type) {
      case 0: {
        int initialValue = AccountSettingsFragment.initialValue;
        Navigation.findNavController(view).navigate(R.id.action_accountSettingsFragment_to_settingEditProfileNav, null);
        return;
      }
      // Type 1 and any other non-zero value end here.
      default: {
        int initialValue = SettingsFragment.initialValue;
        Navigation.findNavController(view).navigate(R.id.action_setting_home_nav_to_storageAndDataFragment, null);
        return;
      }
    }
  }
}
