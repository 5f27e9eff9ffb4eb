/*
 * Click handler whose type picks the action: type 0 emails the text typed on the contact-us screen
 * to support, and any other type passes the settings screen's activity to AccessTokenStore.open.
 * The fragment must match the type, because each branch casts it to the screen class it expects.
 */
package app.settings.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dalnovan.project502.android.settings.ui.ContactUsFragment;
import com.dalnovan.project502.android.settings.ui.SettingsFragment;

import auth.AccessTokenStore;

public final class ContactUsClickListener implements View.OnClickListener {
  public final int type;
  public final Fragment fragment;

  public ContactUsClickListener(Fragment fragment, int type) {
    this.type = type;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    switch (type) {
      case 0: {
        ContactUsFragment contactUsFragment = (ContactUsFragment) fragment;
        // The text is read from the screen's binding at click time, so it includes the latest
        // edits.
        String contactMessage = contactUsFragment.binding.contactInput.getText().toString();

        // An empty message sends nothing and shows no feedback.
        if (!contactMessage.isEmpty()) {
          String[] recipientList = new String[] { "support@messenger.example" };
          Intent intent = new Intent("android.intent.action.SENDTO");

          intent.setData(Uri.parse("mailto:"));
          intent.putExtra("android.intent.extra.EMAIL", recipientList);
          intent.putExtra("android.intent.extra.SUBJECT", "Contact from Example Messenger");
          intent.putExtra("android.intent.extra.TEXT", contactMessage);

          // The message becomes the email body, and a mail app is launched only if one resolves
          // the mailto SENDTO intent.
          if (intent.resolveActivity(contactUsFragment.getActivity().getPackageManager()) != null) {
            contactUsFragment.startActivity(intent);
          }
        }
        return;
      }
      default: {
        SettingsFragment settingsFragment = (SettingsFragment) fragment;
        int initialValue = SettingsFragment.initialValue;
        AccessTokenStore.open(settingsFragment.getActivity());
      }
    }
  }
}
