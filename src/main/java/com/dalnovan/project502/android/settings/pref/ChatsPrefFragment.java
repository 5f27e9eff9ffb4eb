package com.dalnovan.project502.android.settings.pref;

import android.view.View;

import androidx.preference.PreferenceFragmentCompat;

import com.dalnovan.project502.android.R;

public class ChatsPrefFragment extends PreferenceFragmentCompat {
  @Override
  public final void p0(String rootKey) {
    setPreferencesFromResource(R.xml.chats_preferences, rootKey);
  }

  @Override
  public final void G() {
    super.G();

    // Overscroll is disabled so scrolling past either end shows no edge effect.
    o0.setOverScrollMode(View.OVER_SCROLL_NEVER);
  }
}
