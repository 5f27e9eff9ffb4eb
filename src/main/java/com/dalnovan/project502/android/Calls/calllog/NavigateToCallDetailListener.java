/*
 * Click listener that, for any clicked view, finds that view's navigation controller and navigates
 * to the call detail destination with no arguments.
 */
package com.dalnovan.project502.android.Calls.calllog;

import android.view.View;

import com.dalnovan.project502.android.R;

import androidx.navigation.Navigation;

public final class NavigateToCallDetailListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        Navigation.findNavController(view)
                .navigate(R.id.navigation_call_detail,null);
    }
}
