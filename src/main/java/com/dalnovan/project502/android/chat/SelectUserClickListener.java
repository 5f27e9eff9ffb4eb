/*
 * Navigates the clicked view's NavController to the user-selection destination, passing no
 * arguments.
 */
package com.dalnovan.project502.android.chat;

import android.view.View;

import com.dalnovan.project502.android.R;

import androidx.navigation.Navigation;

public final class SelectUserClickListener implements View.OnClickListener {
    @Override   // android.view.View$OnClickListener
    public final void onClick(View v) {
        Navigation.findNavController(v).navigate(R.id.navigation_chatSelectUser, null);
    }
}
