package com.dalnovan.project502.android.chat;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the fetched profiles whose name holds the typed text; an empty field shows them all.
 */
public final class SearchTextWatcher implements TextWatcher {
    @Override
    public final void afterTextChanged(Editable editable) {
        SearchFragment.instance.query = editable.toString();
        SearchFragment.instance.refreshContacts();
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
