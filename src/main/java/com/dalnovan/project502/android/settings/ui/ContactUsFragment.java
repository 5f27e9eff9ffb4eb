/*
 * Inflates the contact-us form and gives its submit button a ContactUsClickListener built with
 * this fragment and the value 0. SettingsFragment builds the same listener class with 1 for its
 * share row.
 */
package com.dalnovan.project502.android.settings.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.dalnovan.project502.android.R;

import app.databinding.ContactUsBindingBase;

import app.settings.listeners.ContactUsClickListener;

public class ContactUsFragment extends Fragment {

    public ContactUsBindingBase binding ;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings_contact_us, container, false);

        binding.submitButton.setOnClickListener(new ContactUsClickListener(this,0));

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding leaves the fragment holding no views after they are destroyed.
        binding = null;
    }
}
