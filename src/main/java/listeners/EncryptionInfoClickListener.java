package listeners;

import android.view.View;

import androidx.navigation.Navigation;

import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.settings.ui.SettingsFragment;

/**
 * The encryption row of the settings home: opens the encryption info page.
 */
public final class EncryptionInfoClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public EncryptionInfoClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Navigation.findNavController(view).navigate(R.id.encryption_info, null);
    }
}
