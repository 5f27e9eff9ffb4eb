/*
 * Inflates the notification settings layout and returns its root. The binding is not kept, so
 * onDestroyView has nothing to clear and only calls the superclass.
 */
package com.dalnovan.project502.android.settings.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.dalnovan.project502.android.R;

import app.databinding.SingleHeaderBinding;

public class NotificationSettingsFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast to the generated binding type is needed only to reach getRoot.
        return ((SingleHeaderBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_settings_notification, container, false)).getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
