/*
 * Shows the privacy settings and puts the number of blocked contacts in a summary. When the view
 * is created, the fragment restarts loader 0 with itself as the callbacks. The loader queries the
 * contact names provider for rows whose invite status is 'blocked'. When the cursor arrives, its
 * row count becomes the summary text.
 */
package com.dalnovan.project502.android.settings.pref;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.dalnovan.project502.android.R;

import contacts.ContactNames;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import java.util.Objects;

/**
 * Fragment for the Privacy section of the settings.
 * Shows the number of blocked contacts.
 */
public class PrivacyPrefFragment extends PreferenceFragmentCompat implements LoaderManager.LoaderCallbacks<Cursor> {

  /**
   * Set to this fragment in onViewCreated and passed as the loader callbacks.
   */
  public PrivacyPrefFragment selfFragment;

  @Override
  public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    setPreferencesFromResource(R.xml.privacy_preferences, rootKey);
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    selfFragment = this;

    // Unlike initLoader, restartLoader discards any existing loader 0, so the count is queried
    // again each time the view is created.
    LoaderManager.getInstance(this)
      .restartLoader(0, null, selfFragment);

    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public final boolean onPreferenceTreeClick(Preference preference) {
    Objects.requireNonNull(preference);

    return super.onPreferenceTreeClick(preference);
  }

  @Override
  public final Loader<Cursor> onCreateLoader(int id, Bundle args) {

    return new CursorLoader(
      getContext(),
      ContactNames.CONTENT_URI,
      ContactNames.columns,
      "contact_invite_status LIKE 'blocked'",
      null,
      "contact_account_id ASC"
    );
  }

  @SuppressLint("Range")
  @Override
  public final void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
    
    // Set the correct summary for the Blocked Contacts count
    Preference preference =
      findPreference(getString(R.string.set_key_blocked_Contacts_count));

    // The count is taken from the cursor's row count, so an empty result shows "0" and the sort
    // order has no effect on it.
    preference.setSummary(
      "" + cursor.getCount());
  }

  @Override
  public final void onLoaderReset(Loader<Cursor> loader) {
  }
}
