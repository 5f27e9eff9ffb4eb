package com.dalnovan.project502.android.chat;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * All three callbacks are empty, so typing does not filter the results.
 */
public final class SearchTextWatcher implements TextWatcher {
    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
