/*
 * Stateless shared click handler that navigates from the settings home to notification settings
 * through the nav controller found from the clicked view.
 */
package app.settings.listeners;

import android.view.View;

import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.settings.ui.SettingsFragment;

import androidx.navigation.Navigation;

public final class NotificationSettingsClickListener implements View.OnClickListener {
    /**
     * A single instance can serve every view, since the listener keeps no state.
     */
    public static final NotificationSettingsClickListener instance =
            new NotificationSettingsClickListener();

    @Override
    public final void onClick(View view) {
        int initialValue = SettingsFragment.initialValue;
        Navigation.findNavController(view).navigate(R.id.action_setting_home_nav_to_notificationSettingsFragment, null);
    }
}
