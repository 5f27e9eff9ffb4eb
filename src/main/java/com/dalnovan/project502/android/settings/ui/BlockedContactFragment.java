package com.dalnovan.project502.android.settings.ui;

import app.chitchat.contacts.ChitChatContactsAdapter;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.dalnovan.project502.android.R;

import app.databinding.BlockedContactsBindingBase;

import h1.a_2;

import i1.b_2;
import i1.c_2;

import app.settings.listeners.ContactActionClickListener;

import contacts.ContactNames;

import app.mimevik.BaseRtcActivity;

/**
 * Lists blocked contacts through a loader and shows an empty view when none come back.
 */
public class BlockedContactFragment extends Fragment implements a_2.a_3 {

    public static final int initialValue = 0;
    public BlockedContactsBindingBase binding;
    public ChitChatContactsAdapter adapter = null;
    public String TAG = "BlockedContactFragment";

    public BaseRtcActivity listener;
    public TextView emptyView;

    public BlockedContactFragment self ;

    @Override
    public final void V() {
        S = true;
        // adapter is created only in onViewCreated, so this guard skips the call before the list
        // exists.
        if (C() && adapter != null) {
            a_2.b(this).c(self);
        }
    }

    @Override
    public final void J(Bundle savedInstanceState) {
        super.J(savedInstanceState);
        // self refers to this fragment for the call made from V().
        self = this;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = (BlockedContactsBindingBase) ViewDataBinding.inflateInternal(inflater,
                R.layout.fragment_settings_blocked_contacts, container, false, null);

        binding.blockContactIcon.setOnClickListener(new ContactActionClickListener(this, 0));

        return binding.E;
    }

    @Override
    public final void N() {
        S = true;
        binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView, which sets binding; both the empty view and the list come from
        // it.
        listener = (BaseRtcActivity) d0();
        adapter = new ChitChatContactsAdapter(listener, 10);
        emptyView=binding.emptyStateView;
        binding.contactList.setAdapter(adapter);
    }

    @Override
    public final c_2 j() {
        // Selects contacts whose invite status is confirmed or pending and whose blocked status is
        // "1", ordered by account id; LIKE without wildcards matches the whole value.
        return new b_2(m(), ContactNames.CONTENT_URI, ContactNames.columns,
                "(contact_invite_status LIKE ? OR contact_invite_status LIKE ?) AND contact_blocked_status LIKE ?",
                new String[]{"confirmed", "pending", "1"},
                "contact_account_id ASC");
    }

    @SuppressLint("Range")
    @Override
    public final void D(c_2 loader, Object cursor) {
        Cursor contactList = (Cursor) cursor;

        Log.d(TAG, "onLoadFinished: loader.getId()= " + loader.a
                + ", cursor.getCount()="
                + ((contactList != null) ? (contactList.getCount() + "") : "null"));

        // No rows makes the empty view visible.
        if (contactList.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }

        adapter.i(contactList);

        k().invalidateOptionsMenu();
    }

    @Override
    public final void q() {
        // adapter is null until onViewCreated has run.
        if (adapter != null) {
            adapter.i(null);
        }
    }

}
