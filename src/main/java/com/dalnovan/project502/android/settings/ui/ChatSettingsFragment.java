/*
 * Inflates the chat settings layout and returns its root without keeping the binding, so there is
 * nothing to clear later. onResume and onDestroyView only call the superclass.
 */
package com.dalnovan.project502.android.settings.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.dalnovan.project502.android.R;

import app.databinding.ChatsBindingBase;

public class ChatSettingsFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast to the generated binding type is needed only to reach getRoot.
        View rootView = ((ChatsBindingBase) DataBindingUtil.inflate(inflater, R.layout.fragment_settings_chat, container, false)).getRoot();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
