/*
 * Inflates the help screen's three rows and gives each one a listener. The first gets a
 * ContactActionClickListener with value 1, the second the shared AppDetailsClickListener instance,
 * and the third a TermsLinkClickListener bound to this fragment.
 */
package com.dalnovan.project502.android.settings.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.dalnovan.project502.android.R;

import app.databinding.ThreeLayoutBinding;

import app.settings.listeners.AppDetailsClickListener;
import app.settings.listeners.ContactActionClickListener;
import app.settings.listeners.TermsLinkClickListener;

public class HelpSettingsFragment extends Fragment {

    public ThreeLayoutBinding binding ;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings_help, container, false);

        binding.secondLayout.setOnClickListener(AppDetailsClickListener.instance);
        binding.firstLayout.setOnClickListener(new ContactActionClickListener(this, 1));
        binding.thirdLayout.setOnClickListener(new TermsLinkClickListener(this));

        return binding.getRoot();
    }

    public static final int initialValue=0;
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding keeps the destroyed row views from being held while the fragment
        // lives on.
        binding = null;
    }
}
