package com.dalnovan.project502.android.settings.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.main.MainActivity;

import app.databinding.AppInfoBindingBase;

import java.util.Calendar;

public class AppDetailsFragment extends Fragment {

    public AppInfoBindingBase binding ;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings_app_details, container, false);

        binding.versionText.setText(ROKApplication.getAppVersion());
        String year = "" + Calendar.getInstance().get(Calendar.YEAR);

        binding.copyrightText.setText(getString(R.string.set_app_info_copyright,year));

        MainActivity mainActivity = (MainActivity) getActivity();
        // getActivity() returns null when the fragment is not attached, and the visibility change
        // is skipped in that case.
        if(mainActivity!=null)
        {
            mainActivity.navigationView.setVisibility(View.GONE);
        }

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MainActivity mainActivity = (MainActivity) getActivity();
        if(mainActivity!=null)
        {
            mainActivity.navigationView.setVisibility(View.VISIBLE);
        }

        binding = null;
    }
}
