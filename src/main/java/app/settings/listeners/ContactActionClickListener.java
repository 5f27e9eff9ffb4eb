/*
 * Click handler whose integer type picks one of two actions: type 0 opens the contact picker sheet
 * over the blocked contacts screen, and any other type starts an email to support from the help
 * screen. The fragment passed in must match the type, because each branch casts it to the screen
 * class it expects and a mismatch throws ClassCastException.
 */
package app.settings.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dalnovan.project502.android.settings.ui.BlockedContactFragment;
import com.dalnovan.project502.android.settings.ui.HelpSettingsFragment;

import java.util.Objects;

public final class ContactActionClickListener implements View.OnClickListener {
  public final int type;
  public final Fragment fragment;

  public ContactActionClickListener(Fragment fragment, int type) {
    this.type = type;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    switch (type) {
      case 0: {
        BlockedContactFragment blockedContactFragment = (BlockedContactFragment) fragment;
        int initialValue = BlockedContactFragment.initialValue;

        Objects.requireNonNull(blockedContactFragment);
        // The sheet is shown with the child fragment manager, so it belongs to the blocked
        // contacts screen.
        new ContactListDialogFragment().show(blockedContactFragment.getChildFragmentManager(), "dialog");
        return;
      }
      default: {
        HelpSettingsFragment helpSettingsFragment = (HelpSettingsFragment) fragment;
        int initialValue = HelpSettingsFragment.initialValue;
        Objects.requireNonNull(helpSettingsFragment);

        String[] recipientList = new String[] { "support@messenger.example" };
        Intent intent = new Intent("android.intent.action.SENDTO");

        intent.setData(Uri.parse("mailto:"));
        intent.putExtra("android.intent.extra.EMAIL", recipientList);
        intent.putExtra("android.intent.extra.SUBJECT", "Contact from Example Messenger");
        intent.putExtra("android.intent.extra.TEXT", " ");

        // The email starts only when some app resolves the mailto SENDTO intent, which avoids
        // ActivityNotFoundException on a device without a mail app.
        if (intent.resolveActivity(helpSettingsFragment.getActivity().getPackageManager()) != null) {
          helpSettingsFragment.startActivity(intent);
        }
      }
    }
  }
}
