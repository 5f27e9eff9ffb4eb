/*
 * Shared stateless click handler that navigates from the help settings screen to the app details
 * screen, using the nav controller found by walking up from the clicked view.
 */
package app.settings.listeners;

import android.view.View;

import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.settings.ui.HelpSettingsFragment;

import androidx.navigation.Navigation;

public final class AppDetailsClickListener implements View.OnClickListener {
  public static final AppDetailsClickListener instance = new AppDetailsClickListener();

  @Override
  public final void onClick(View view) {
    int initialValue = HelpSettingsFragment.initialValue;
    Navigation.findNavController(view).navigate(R.id.action_helpSettingsFragment_to_appDetailsFragment, null);
  }
}
