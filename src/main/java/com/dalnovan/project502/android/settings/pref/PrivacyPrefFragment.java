package com.dalnovan.project502.android.settings.pref;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.dalnovan.project502.android.R;

import contacts.ContactNames;

import h1.a_2;

import i1.b_2;
import i1.c_2;

import java.util.Objects;

/**
 * Fragment for the Privacy section of the settings.
 * Shows the number of blocked contacts.
 */
public class PrivacyPrefFragment extends PreferenceFragmentCompat implements a_2.a_3 {

  public PrivacyPrefFragment selfFragment;

  @Override
  public final void p0(String rootKey) {
    setPreferencesFromResource(R.xml.privacy_preferences, rootKey);
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    selfFragment = this;

    a_2.b(this)
      .c(selfFragment);

    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public final boolean onPreferenceTreeClick(Preference preference) {
    // Fails fast with NullPointerException on a null preference before the base class sees it.
    Objects.requireNonNull(preference);

    return super.onPreferenceTreeClick(preference);
  }

  @Override
  public final c_2 j() {

    // Queries contacts whose invite status is 'blocked', ordered by account id. With no wildcards,
    // LIKE matches only the whole value.
    return new b_2(
      m(),
      ContactNames.CONTENT_URI,
      ContactNames.columns,
      "contact_invite_status LIKE 'blocked'",
      null,
      "contact_account_id ASC"
    );
  }

  @SuppressLint("Range")
  @Override
  public final void D(c_2 loader, Object cursorData) {
    Cursor cursor = (Cursor) cursorData;
    
    // Set the correct summary for the Blocked Contacts count
    Preference preference =
      findPreference(getString(R.string.set_key_blocked_Contacts_count));

    // The summary is the row count, so three blocked contacts show "3".
    preference.D(
      "" + cursor.getCount());
  }

  @Override
  public final void q() {
  }
}
