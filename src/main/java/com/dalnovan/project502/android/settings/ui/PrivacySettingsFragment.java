/*
 * The Privacy settings page, inflated through data binding from its layout; the fragment only
 * supplies the root view and holds no state of its own.
 */
package com.dalnovan.project502.android.settings.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.dalnovan.project502.android.R;

import app.databinding.HeaderContentBinding;

/**
 * The Privacy page: its header over PrivacyPrefFragment, opened from the profile page's Privacy row.
 */
public class PrivacySettingsFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        return ((HeaderContentBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_settings_privacy, container, false)).getRoot();
    }
}
