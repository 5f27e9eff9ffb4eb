/*
 * Opens the terms URL from a string resource in whatever app can view it, and reports a failure
 * through AccessTokenStore.showOpenError.
 */
package app.settings.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.settings.ui.HelpSettingsFragment;

import java.util.Objects;

import auth.AccessTokenStore;

public final class TermsLinkClickListener implements View.OnClickListener {
  public final HelpSettingsFragment fragment;

  public TermsLinkClickListener(HelpSettingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    HelpSettingsFragment helpSettingsFragment = fragment;
    int initialValue = HelpSettingsFragment.initialValue;
    Objects.requireNonNull(helpSettingsFragment);
    // Any exception, such as ActivityNotFoundException when no app can view the URL, is caught,
    // and the error is shown on the fragment's activity instead.
    try {
      fragment.startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse(fragment.getResources().getString(R.string.t_c_url))));
    } catch (Exception e) {
      AccessTokenStore.showOpenError(fragment.getActivity());
    }
  }
}
