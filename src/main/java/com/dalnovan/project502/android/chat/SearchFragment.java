/*
 * Lets the user filter fetched contact profiles by name while typing. onCreate stores the fragment
 * in the static instance, which onCreateView and SearchTextWatcher then use. onCreateView binds
 * the views, raises the keyboard and spinner, hands an empty results list to the adapter and
 * starts FetchProfilesRunnable on a background executor. refreshContacts rebuilds results from
 * contacts using query, hides the spinner and notifies the adapter. The watcher sets query and
 * calls refreshContacts after every edit.
 */
package com.dalnovan.project502.android.chat;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.chat.ChatUserListAdapter;
import com.dalnovan.project502.android.R;
import app.chat.handlers.FetchProfilesRunnable;
import app.messages.ChannelRecord;
import app.messages.ContactItem;

public class SearchFragment extends Fragment implements View.OnClickListener{
    /**
     * Set in onCreate and read by SearchTextWatcher, the clear button and onCreateView to reach
     * the fragment; it holds whichever fragment was created last.
     */
    public static SearchFragment instance;

    public ChatUserListAdapter adapter;
    /**
     * This same list object is given to the adapter in onCreateView; refreshContacts clears and
     * refills it in place, then notifies the adapter.
     */
    public ArrayList results;
    public ArrayList<ContactItem> contacts = new ArrayList<>();
    public EditText searchEditText;
    public ImageView clearButton;
    public RecyclerView resultList;
    public LinearLayoutManager layoutManager;
    public ProgressBar progressBar;
    /**
     * refreshContacts matches this as a case-insensitive substring of each decoded name.
     */
    public String query = "";

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.searchfragment, container, false);

        resultList = view.findViewById(R.id.searchProfile);
        searchEditText = view.findViewById(R.id.search_TextView);
        clearButton = view.findViewById(R.id.clear_search);

        this.progressBar = view.findViewById(R.id.progress);
        this.progressBar.setVisibility(View.VISIBLE);

        // The always-visible keyboard mode is set only when the field actually took focus.
        if (searchEditText.requestFocus())
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE );

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setText("");

                // Clearing the text fires SearchTextWatcher, which resets query and refreshes the
                // list; toggleSoftInput then flips the keyboard's current state.
                InputMethodManager imm = (InputMethodManager) SearchFragment.instance.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
            }
        });

        // onCreate runs before onCreateView, so SearchFragment.instance below already refers to
        // this fragment.
        this.searchEditText.requestFocus();
        // set soft keyboard visible
        InputMethodManager imm = (InputMethodManager) SearchFragment.instance.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);

        searchEditText.addTextChangedListener(new SearchTextWatcher());

        this.results = new ArrayList();
        this.layoutManager = new LinearLayoutManager(getContext());
        this.resultList.setHasFixedSize(true);
        // The adapter starts with the empty results list; rows appear only once refreshContacts
        // fills it.
        this.adapter = new ChatUserListAdapter(this.results, "", getContext());
        this.resultList.setLayoutManager(this.layoutManager);
        this.resultList.setAdapter(this.adapter);
        this.progressBar.setVisibility(View.VISIBLE);
        Log.d("ContactListFragment", "setupViews");
        // FetchProfilesRunnable receives this fragment and runs on AsyncTask's background
        // executor, so the view is returned before any profiles arrive; the spinner stays up until
        // refreshContacts hides it.
        AsyncTask.execute(new FetchProfilesRunnable(this));
        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set before onCreateView, which reads instance to get the input method service.
        instance = this;

    }

    /**
     * Shows the profiles that FetchProfilesRunnable collected in contacts whose name holds the
     * query, ignoring case.
     */
    public final void refreshContacts() {
        // Rebuilt from the full contacts list on each call, so deleting characters brings back
        // earlier matches instead of filtering previous results.
        results.clear();
        for (ContactItem contact : contacts) {
            ChannelRecord record = new ChannelRecord();
            record.userId = contact.userId;
            // The server sends the name URL-encoded: "Quill%20Ames" shows as "Quill Ames". A row's
            // Add names the new member by name.
            record.name = record.userName = Uri.decode(contact.userName);
            // Both sides are lowercased: query "MO" keeps "Ana%20Moss", decoded to "Ana Moss",
            // because "ana moss" contains "mo".
            if (record.name.toLowerCase().contains(query.toLowerCase())) {
                results.add(record);
            }
        }
        // The first refresh hides the spinner; later refreshes leave it hidden.
        progressBar.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {

    }

}
