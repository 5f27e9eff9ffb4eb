/*
 * Shared click handlers for settings rows, where the integer type picks the destination: 0 opens
 * encryption info, 2 opens chat settings, and 3 or any value outside 0 to 2 opens profile editing
 * from the settings home.
 */
package app.settings.listeners;

import android.view.View;

import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.settings.ui.AccountSettingsFragment;
import com.dalnovan.project502.android.settings.ui.EditProfileFragment;
import com.dalnovan.project502.android.settings.ui.SettingsFragment;

import androidx.navigation.Navigation;

public final class SettingsRowClickListener implements View.OnClickListener {
  /**
   * Each shared instance fixes one type, so one object can serve many views.
   */
  public static final SettingsRowClickListener encryptionClick = new SettingsRowClickListener(0);
  public static final SettingsRowClickListener editProfileClick = new SettingsRowClickListener(1);
  public static final SettingsRowClickListener chatSettingsClick = new SettingsRowClickListener(2);
  public static final SettingsRowClickListener editProfileNavClick = new SettingsRowClickListener(3);

  public final int type;

  public SettingsRowClickListener(int type) {
    this.type = type;
  }

  @Override
  public final void onClick(View view) {
    // The nav controller comes from the clicked view, so the view must sit inside the navigation
    // host.
    switch (type) {
      case 0: {
        int initialValue = AccountSettingsFragment.initialValue;
        Navigation.findNavController(view).navigate(R.id.action_encryption_to_encryption_info, null);
        return;
      }
      case 1: {
        int initialValue = EditProfileFragment.initialValue;
        return;
      }
      case 2: {
        int initialValue = SettingsFragment.initialValue;
        Navigation.findNavController(view).navigate(R.id.action_setting_home_nav_to_chatSettingsFragment, null);
        return;
      }
      // Reached by type 3 and by any unexpected type, for example 9.
      default: {
        int initialValue = SettingsFragment.initialValue;
        Navigation.findNavController(view).navigate(R.id.action_setting_home_nav_to_settingEditProfileNav, null);
        return;
      }
    }
  }
}
