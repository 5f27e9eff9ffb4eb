/*
 * Shared click handlers that navigate between settings screens, with one instance per destination
 * chosen by an integer type.
 */
package app.settings.listeners;

import android.view.View;

import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.settings.ui.EditProfileFragment;
import com.dalnovan.project502.android.settings.ui.SettingsFragment;

import androidx.navigation.Navigation;

/**
 * Type 0 opens blocked contacts from profile editing. Type 1 opens account settings and any other
 * value opens help, both from the settings home.
 * Type 3 opens the privacy page from profile editing.
 */
public final class EditProfileNavClickListener implements View.OnClickListener {
  /**
   * These four instances cover every branch of the switch, so views can reuse them instead of
   * building new ones.
   */
  public static final EditProfileNavClickListener blockedContactsClick = new EditProfileNavClickListener(0);
  public static final EditProfileNavClickListener accountSettingsClick = new EditProfileNavClickListener(1);
  public static final EditProfileNavClickListener helpClick = new EditProfileNavClickListener(2);
  public static final EditProfileNavClickListener privacyClick = new EditProfileNavClickListener(3);

  /**
   * Fixed at construction; it selects the branch in onClick.
   */
  public final int type;

  public EditProfileNavClickListener(int type) {
    this.type = type;
  }

  @Override
  public final void onClick(View view) {
    // Each action id is looked up from the navigation graph's current destination, so a listener
    // works only where that action exists; otherwise navigate throws IllegalArgumentException.
    switch (type) {
      case 0: {
        int initialValue = EditProfileFragment.initialValue;
        Navigation.findNavController(view).navigate(R.id.action_settingEditProfileNav_to_blockedContactFragment, null);
        return;
      }
      case 1: {
        int initialValue = SettingsFragment.initialValue;
        Navigation.findNavController(view).navigate(R.id.action_setting_home_nav_to_accountSettingsFragment, null);
        return;
      }
      case 3: {
        Navigation.findNavController(view).navigate(R.id.action_settingEditProfileNav_to_privacySettingsFragment, null);
        return;
      }
      // Type 2 lands here, and so does any type other than 0, 1 or 3; for example, 7 also opens
      // help.
      default: {
        int initialValue = SettingsFragment.initialValue;
        Navigation.findNavController(view).navigate(R.id.action_setting_home_nav_to_helpSettingsFragment, null);
        return;
      }
    }
  }
}
