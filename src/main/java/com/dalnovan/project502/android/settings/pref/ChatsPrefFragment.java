/*
 * Shows the chats settings screen from its preferences XML and switches off the over-scroll effect
 * of its list once the fragment starts.
 */
package com.dalnovan.project502.android.settings.pref;

import android.os.Bundle;
import android.view.View;

import androidx.preference.PreferenceFragmentCompat;

import com.dalnovan.project502.android.R;

public class ChatsPrefFragment extends PreferenceFragmentCompat {
  @Override
  public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    setPreferencesFromResource(R.xml.chats_preferences, rootKey);
  }

  @Override
  public final void onStart() {
    super.onStart();

    getListView().setOverScrollMode(View.OVER_SCROLL_NEVER);
  }
}
