/*
 * Lists blocked contacts whose invite is confirmed or pending, using a CursorLoader over the
 * contacts content provider. The loader fills an adapter and toggles an empty-state text. The
 * adapter and empty view are created in onViewCreated, and onResume restarts the loader each time
 * so the list reloads on return. The fragment itself serves as the loader callbacks.
 */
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

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.dalnovan.project502.android.R;

import app.databinding.BlockedContactsBindingBase;

import androidx.loader.app.LoaderManager;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import app.settings.listeners.ContactActionClickListener;

import contacts.ContactNames;

import app.mimevik.BaseRtcActivity;

public class BlockedContactFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    public static final int initialValue = 0;
    public BlockedContactsBindingBase binding;
    public ChitChatContactsAdapter adapter = null;
    public String TAG = "BlockedContactFragment";

    public BaseRtcActivity listener;
    public TextView emptyView;

    /**
     * Set to this in onCreate and passed to restartLoader as the callbacks.
     */
    public BlockedContactFragment self ;

    @Override
    public void onResume() {
        super.onResume();
        // The adapter check means onViewCreated has already run, so onLoadFinished has an adapter
        // and empty view to update. restartLoader discards any earlier load with id 0 and starts a
        // fresh query.
        if (isAdded() && adapter != null) {
            LoaderManager.getInstance(this).restartLoader(0, null, self);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_settings_blocked_contacts, container, false);

        // The listener receives this fragment and the value 0; HelpSettingsFragment passes 1 to
        // the same class.
        binding.blockContactIcon.setOnClickListener(new ContactActionClickListener(this, 0));

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        listener = (BaseRtcActivity) requireActivity();
        adapter = new ChitChatContactsAdapter(listener, 10);
        emptyView=binding.noUserText;
        binding.contactList.setAdapter(adapter);
    }

    @Override
    public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects rows whose invite status is confirmed or pending and whose blocked status is
        // "1", sorted by account id ascending. With no wildcard characters, LIKE matches the whole
        // value.
        return new CursorLoader(getContext(), ContactNames.CONTENT_URI, ContactNames.columns,
                "(contact_invite_status LIKE ? OR contact_invite_status LIKE ?) AND contact_blocked_status LIKE ?",
                new String[]{"confirmed", "pending", "1"},
                "contact_account_id ASC");
    }

    @SuppressLint("Range")
    @Override
    public final void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        Cursor contactList = (Cursor) cursor;

        Log.d(TAG, "onLoadFinished: loader.getId()= " + loader.getId()
                + ", cursor.getCount()="
                + ((contactList != null) ? (contactList.getCount() + "") : "null"));

        // No rows shows the empty view; rows hide it again.
        emptyView.setVisibility(contactList.getCount() == 0 ? View.VISIBLE : View.GONE);

        // Gives the adapter the new cursor so the list redraws, then asks the activity to rebuild
        // its options menu.
        adapter.changeCursor(contactList);

        getActivity().invalidateOptionsMenu();
    }

    @Override
    public final void onLoaderReset(Loader<Cursor> loader) {
        // Detaches the cursor from the adapter on reset, so the list stops reading from a cursor
        // the loader is releasing.
        if (adapter != null) {
            adapter.changeCursor(null);
        }
    }

}
