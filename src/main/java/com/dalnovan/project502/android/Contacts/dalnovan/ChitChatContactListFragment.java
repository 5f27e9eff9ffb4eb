/*
 * Shows the user's contacts from the ContactNames content provider in a list, with blocked
 * contacts removed and names filtered by the search field. In onResume the fragment registers a
 * local broadcast receiver, starts a sync and restarts the cursor loader; the receiver is
 * unregistered in onPause. startSync spins the refresh button, animates the progress bar and hands
 * this fragment to a ContactListCallback that fetches account details. Each finished load is
 * copied row by row into a MatrixCursor, given to contactAdapter, and decides whether the empty,
 * no-results or normal layout shows. Search edits are debounced through searchHandler and
 * timerRunnable, which restart the same loader, and the watcher tracks the last text in
 * searchText.
 */
package com.dalnovan.project502.android.Contacts.dalnovan;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.loader.app.LoaderManager;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.chat.CreateGroup;

import app.chitchat.contacts.ChitChatContactsAdapter;
import app.chitchat.contacts.ContactListCallback;
import app.chitchat.ChitChatAccount;
import app.mimevik.BaseRtcActivity;
import contacts.ContactNames;
import app.contacts.ContactsTable;
import listeners.FabClickListener;
import listeners.TutorialListener;
import okhttp3.Response;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;

/**
 * Serves as the click listener for the clear-search button and as the loader callbacks for its own
 * contact query.
 */
public class ChitChatContactListFragment extends Fragment implements View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * initLoaders2 passes the literal 0 rather than this constant, and onCreateLoader only logs
     * it, so both must stay equal.
     */
    public static final int LOADER_ID = 0;
    /**
     * Set in onCreate and passed as the callbacks to restartLoader, so it is null until onCreate
     * runs.
     */
    public ChitChatContactListFragment instance = null;
    public ChitChatContactsAdapter contactAdapter = null;
    /**
     * Whatever the constructor stores here is overwritten in onCreateView by the hosting activity
     * cast to BaseRtcActivity, so any other host activity throws ClassCastException.
     */
    public BaseRtcActivity host = null;
    public ImageView clearSearchButton = null;
    public EditText searchEditText = null;
    public ProgressBar progressBar;
    public ImageView refreshButton;
    public ObjectAnimator progressAnimator;
    /**
     * Last non-empty text the search watcher accepted, or null once the field is cleared; it
     * decides whether an edit counts as a change and which empty-state layout appears.
     */
    public String searchText = null;
    public LinearLayout searchLayout, groupLayout;
    /**
     * Holds the handler of the latest scheduled reload; each accepted edit cancels it and creates
     * a new one.
     */
    public Handler searchHandler;
    public TextView noResultsView,addUserText;
    public RelativeLayout backImage;

    /**
     * A public no-argument constructor lets the framework recreate the fragment; host is then set
     * in onCreateView.
     */
    public ChitChatContactListFragment() {
        super();
    }

    public ChitChatContactListFragment(BaseRtcActivity host) {
        super();
        this.host = host;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("ContactListFragment", "onCreate");
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("ContactListFragment", "onCreateView");

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_contacts_list, container, false);


        /* Ensure the search field does NOT get focus when navigating to Contacts */
        root.setFocusableInTouchMode(true);
        root.requestFocus();

        setHasOptionsMenu(true);

        searchEditText = root.findViewById(R.id.search_TextView);


        /* Set up the refresh button that syncs the contacts */
        progressBar = root.findViewById(R.id.progressBar_cyclic);
        refreshButton = root.findViewById(R.id.btnRefresh);
        // A tap restarts the sync animations and the account fetch; the list itself reloads only
        // through the loader.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getContext();
                startSync();
            }
        });

        searchLayout = root.findViewById(R.id.search_layout);
        groupLayout = root.findViewById(R.id.group_layout);
        addUserText = root.findViewById(R.id.tvAddUser);

        /* Set up button to clear search field */
        clearSearchButton = root.findViewById(R.id.clear_search);
        // Handled by onClick; the button stays hidden until the watcher sees new text.
        clearSearchButton.setOnClickListener(this);
        clearSearchButton.setVisibility(View.GONE);

        TextView addMembers = root.findViewById(R.id.add_membertxt);
        addMembers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CreateGroup.class);
                startActivity(intent);
            }
        });

        MaterialButton membersToCreateGroup = root.findViewById(R.id.add_member);
        membersToCreateGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CreateGroup.class);
                startActivity(intent);
            }
        });

        noResultsView = root.findViewById(R.id.textViewNoResults);

        /* Initialize host. */
        host = (BaseRtcActivity) requireActivity();

        // Created before any load finishes; onLoadFinished and onLoaderReset later swap its
        // cursor.
        contactAdapter = new ChitChatContactsAdapter(host, 0);

        ListView lv = root.findViewById(R.id.contact_list);
        lv.setAdapter(contactAdapter);

        // The payload is cast to an OkHttp Response before the base class handles it, so any other
        // payload type throws ClassCastException; afterwards the list redraws.
        ChitChatAccount aac = new ChitChatAccount() {
            @Override
            public void onResult(Object payload) {
                super.onResult((Response) payload);
                contactAdapter.notifyDataSetChanged();
            }
        };

        aac.fetchAccountDetails(getActivity());

        /* Show FloatingActionButton tutorial for the add contact button */
        FragmentActivity activity = getActivity();
        // The tutorial runs only when ContactNames reports a run count of 0.
        boolean isFABViewed = ContactNames.getRunCount(activity) == 0;
        final FloatingActionButton addContactFab = root.findViewById(R.id.fab);
        if (isFABViewed) {
            TapTargetSequence tutorialSequence = new TapTargetSequence(activity);
            TapTarget fabTarget = TapTarget.forView(addContactFab, getString(R.string.contacts_tutorial_title), getString(R.string.contacts_tutorial_description));
            fabTarget.outerCircleColor(R.color.light_gray);
            fabTarget.outerCircleAlpha(0.96F);
            fabTarget.targetCircleColor(R.color.white);
            fabTarget.titleTextSize(10);
            fabTarget.descriptionTextSize(18);
            fabTarget.titleTextColor(R.color.black);
            fabTarget.descriptionTextColor(R.color.black);
            Typeface typeface = Typeface.SANS_SERIF;
            if (typeface == null) {
                throw new IllegalArgumentException("Cannot use a null typeface");
            }
            fabTarget.titleTypeface(typeface);
            fabTarget.descriptionTypeface(typeface);
            fabTarget.dimColor(R.color.black);
            fabTarget.drawShadow(true);
            // Not cancelable, so in the TapTargetView library a tap outside the target does not
            // dismiss the tutorial.
            fabTarget.cancelable(false);
            fabTarget.tintTarget(true);
            fabTarget.transparentTarget(true);
            fabTarget.targetRadius(60);
            tutorialSequence.targets(fabTarget);
            tutorialSequence.listener(new TutorialListener(activity, root));
            // Start the sequence only if it has targets and is not already running.
            tutorialSequence.start();
        }

        // Attached whether or not the tutorial ran.
        addContactFab.setOnClickListener(new FabClickListener(activity));

        backImage = root.findViewById(R.id.backIMG);
        // Stays hidden until onLoadFinished finds no contacts while no search text is set.
        backImage.setVisibility(View.GONE);

        /* Reload the filtered contacts shortly after the search text changes */
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Example: typing "a" with searchText null shows the clear button, stores "a" and
            // posts a reload in 250 ms; typing "ab" within that time cancels it and posts a new
            // one, so only one reload follows a burst of typing. Clearing the field hides the
            // button, sets searchText to null and reloads. An empty field while searchText is
            // already null does nothing.
            @Override
            public void afterTextChanged(Editable s) {

                /*
                 * Cancel the Handler and its Runnable if already running. It will be started
                 * using a new delay when the method ends.
                 */
                if (searchHandler != null) {
                    searchHandler.removeCallbacks(timerRunnable);
                    searchHandler = null;
                }
                if (searchText == null && s.length() == 0) {
                    Log.d("ContactListFragment", "mContactEditText no text entered");
                } else {
                    boolean searchTextForHandlerFlag = false;
                    String newSearchText = null;
                    if (s.length() > 0) {
                        newSearchText = s.toString();
                        // Text equal to the stored value, such as the same string set again,
                        // schedules no reload.
                        if (!newSearchText.equals(searchText)) {
                            // The search text has changed.
                            clearSearchButton.setVisibility(View.VISIBLE);
                            searchTextForHandlerFlag = true;
                        }
                    } else if (searchText != null) {
                        // There is previous search text, but the field is empty.
                        clearSearchButton.setVisibility(View.GONE);
                        searchTextForHandlerFlag = true;
                    }

                    // Stored before the reload runs, so onLoadFinished sees the new value when it
                    // chooses the empty-state message.
                    searchText = newSearchText;
                    if (searchTextForHandlerFlag) {
                        // There was a change.
                        searchHandler = new Handler();

                        // Handler() binds to the looper of the calling thread, which is the UI
                        // thread for text watcher callbacks, so the reload runs there after a 250
                        // ms pause.
                        searchHandler.postDelayed(timerRunnable, 250);
                    }
                }
            }
        });

        return root;
    }

    /**
     * Shared by every scheduled search reload so removeCallbacks can cancel a pending one.
     */
    public final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d("ContactListFragment", "mTimerRunnable run calling initLoaders()");
            initLoaders2();
        }
    };

    // Syncs the contacts again when an invite receipt arrives
    public BroadcastReceiver inviteReceiptReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action starts a sync; the message-received action registered in onResume
            // reaches this receiver without any effect.
            if (intent.getAction().equals("EventActionInviteReceipt")) {
                String userId = intent.getStringExtra("ExtraReceiptUserId");
                String status = intent.getStringExtra("ExtraReceiptStatus");
                Log.i("ContactListFragment", "mInviteReceiptReceiver userId=" + userId);
                Log.i("ContactListFragment", "mInviteReceiptReceiver status=" + status);
                getContext();
                startSync();
            }
        }
    };

    @Override
    public void onResume() {
        Log.i("ContactListFragment", "onResume");
        super.onResume();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dalnovan.project502.android.MESSAGERECEIVED");
        intentFilter.addAction("EventActionInviteReceipt");

        // Registered in onResume and unregistered in onPause, so broadcasts trigger syncs only
        // while the fragment is resumed.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(inviteReceiptReceiver, intentFilter);

        /* Sync the contacts and start the loader */
        getContext();
        startSync();
        // Restarting on every resume reapplies whatever text is still in the search field.
        initLoaders2();
    }

    @Override
    public void onDestroy() {
        Log.i("ContactListFragment", "onDestroy");
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false leaves every menu item for other handlers to process.
        return false;
    }

    @Override
    public void onPause() {
        Log.i("ContactListFragment", "onPause");
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(inviteReceiptReceiver);
        super.onPause();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Log.d("ContactListFragment", "onCreateLoader: loaderID=" + LOADER_ID);
        // Selects every row, with no selection clause, ordered by contact_invite_status as
        // ascending text; the id argument is ignored.
        return new CursorLoader(getContext(), ContactNames.CONTENT_URI, ContactNames.columns, null, null, "contact_invite_status ASC");
    }

    @SuppressLint("Range")
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor o) {
        Cursor cursor = (Cursor) o;
        Log.d("ContactListFragment", "onLoadFinished: loader.getId()= " + loader.getId()
                + ", cursor.getCount()=" + (cursor != null ? "" + cursor.getCount() : "null"));

        /*
        Filter contacts according to the search text.
        */
        String enteredContact = searchEditText.getText().toString().toLowerCase().trim(); //strips out extra whitespaces to its right and left
        Log.d("ContactListFragment", "onLoadFinished: enteredContact " + enteredContact);

        // Filtered cursor
        MatrixCursor filteredCursor = null;

        // Move cursor to filter/iterate
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            // Values go into each row in the order id, account id, name, invite status, blocked
            // status, which must match the order of ContactNames.columns.
            filteredCursor = new MatrixCursor(ContactNames.columns);
            do {
                String Id = cursor.getString(cursor.getColumnIndex("_id"));
                String inviteStatus =
                        cursor.getString(cursor.getColumnIndex("contact_invite_status"));
                int blockedStatus = cursor.getInt(cursor.getColumnIndex("contact_blocked_status"));
                String contactAccountId = cursor.getString(cursor.getColumnIndex("contact_account_id"));
                String contactName = cursor.getString(cursor.getColumnIndex("contact_name"));
                // When the row has no name, it is looked up by account id; a row still without a
                // name is skipped.
                if (contactName == null) {
                    Uri contactsUri = ContactsTable.contactsUri;
                    contactName = ContactNames.getContactName(ROKApplication.instance, contactAccountId);
                }
                Log.i("ContactListFragment", "onLoadFinished: contactName= " + contactName +
                        " contactId=" + contactAccountId + " inviteStatus=" + inviteStatus +
                        " blockedStatus=" + blockedStatus + " Id :" + Id);
                // Example: "pending" or "confirmed" with blocked status 1 is hidden, "confirmed"
                // with 0 is shown, and "blocked" is hidden whatever its flag; any other status is
                // never hidden.
                boolean isBlocked = (((inviteStatus.equals("pending") || inviteStatus.equals("confirmed")) && blockedStatus == 1) || (inviteStatus.equals("blocked")));
                // Filter contact name and add to filtered cursor.
                if (!isBlocked && contactName != null && contactName.toLowerCase().contains(enteredContact)) {
                    filteredCursor.addRow(new Object[]{Id, contactAccountId, contactName, inviteStatus, blockedStatus});
                }
            } while (cursor.moveToNext());
        }

        int cursorCount;
        // filteredCursor stays null only when the query returned no rows, so the original empty
        // cursor is passed through instead.
        if (filteredCursor != null) {
            cursorCount = filteredCursor.getCount();
            // Set the filtered cursor.
            contactAdapter.changeCursor(filteredCursor);
            filteredCursor.close();
        } else {
            cursorCount = cursor.getCount();
            // Set the original cursor.
            contactAdapter.changeCursor(cursor);
        }

        // Nothing to show.
        if (cursorCount == 0) {
            // Uses searchText rather than the field to choose between the no-contacts layout and
            // the no-results message.
            if (searchText == null || searchText.length() == 0) {
                // No contacts.
                backImage.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
                groupLayout.setVisibility(View.GONE);
                noResultsView.setVisibility(View.VISIBLE);

                addUserText.setVisibility(View.VISIBLE);
            } else {
                // No search results.
                searchLayout.setVisibility(View.VISIBLE);
                groupLayout.setVisibility(View.VISIBLE);
                noResultsView.setVisibility(View.VISIBLE);
                noResultsView.setText(getString(R.string.search_no_results, searchText));
                addUserText.setVisibility(View.GONE);
            }
        } else {

            searchLayout.setVisibility(View.VISIBLE);
            groupLayout.setVisibility(View.VISIBLE);

            backImage.setVisibility(View.GONE);
            noResultsView.setVisibility(View.GONE);
            addUserText.setVisibility(View.GONE);
        }
        // Asks the activity to rebuild its options menu after the list changes.
        requireActivity().invalidateOptionsMenu();
        contactAdapter.notifyDataSetChanged();
        Log.d("ContactListFragment", "onLoadFinished: done");
    }


    @Override
    public void onClick(View v) {
        // Clearing the text triggers the watcher, which hides this button and schedules a reload.
        if (v.equals(clearSearchButton)) {
            searchEditText.getText().clear();
        }
    }

    /**
     * Rotates the refresh button about its centre, 900 ms per turn with infinite repeats, and runs
     * the progress bar from 0 to 500 over 10 s with deceleration; this method only starts these
     * animations.
     */
    public final void startSync() {
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(900);
        rotate.setRepeatCount(Animation.INFINITE);
        refreshButton.startAnimation(rotate);

        progressBar.setVisibility(View.VISIBLE);
        progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 0, 500);

        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.setDuration(10000);
        progressAnimator.start();
        Handler handler = new Handler();

        // The callback receives this fragment and starts the account fetch from the current
        // activity.
        ContactListCallback callback = new ContactListCallback(this);
        callback.fetchAccountDetails(getActivity());
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Log.d("ContactListFragment", "onLoaderReset");
        if (contactAdapter != null) {
            // Drops the adapter's reference to the reset loader's cursor.
            contactAdapter.changeCursor(null);
        }
    }

    /**
     * Starts the contact loader once the fragment is added.
     */
    public final void initLoaders2() {

        // A delayed search reload can fire after the fragment is detached, and LoaderManager must
        // not be used for a fragment that is not added.
        if (!isAdded()) {
            return;
        }

        if (contactAdapter != null) {
            // restartLoader discards any earlier load and queries again, so new search text
            // applies; it needs instance, which onCreate has already set.
            LoaderManager.getInstance(this).restartLoader(0, null, instance);
        }

    }
}
