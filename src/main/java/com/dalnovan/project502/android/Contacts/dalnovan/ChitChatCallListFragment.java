/*
 * Shows a searchable list of contacts whose invite status is accepted or confirmed, read from the
 * ContactNames content provider through a CursorLoader. onCreateView wires the views, the
 * SelectContactsAdapter, a first-run tutorial on the floating button and a text watcher. Each
 * qualifying edit schedules restartLoader 250 ms later, and onLoadFinished filters the loaded rows
 * by status and typed text into a MatrixCursor for the adapter. onResume registers the
 * invite-receipt receiver, starts the refresh animation with a background CallListRefresher and
 * restarts the loader; onPause unregisters the receiver. The view and adapter fields set in
 * onCreateView must exist before any load finishes, because onLoadFinished and the watcher use
 * them without null checks.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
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

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.chitchat.ChitChatAccount;
import app.mimevik.BaseRtcActivity;
import app.chitchat.contacts.CallListRefresher;
import app.chitchat.contacts.SelectContactsAdapter;
import contacts.ContactNames;
import app.databinding.AbstractFragmentBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.R;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;

import listeners.FabClickListener;
import listeners.TutorialListener;

import java.util.Objects;


public class ChitChatCallListFragment extends Fragment
        implements
        View.OnClickListener,
        LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Loader id; restartLoader passes the literal 0, so the two must stay equal.
     */
    public static final int LOADER_ID = 0;

    /**
     * Set by the second constructor but always replaced in onCreateView by the hosting activity.
     */
    public BaseRtcActivity callbacks;

    /**
     * Set to this in onCreate and passed as the loader callbacks by restartLoader.
     */
    public ChitChatCallListFragment thisFragment;
    public ProgressBar progressBar;
    public ImageView refreshButton, clearSearchButton;
    public ObjectAnimator progressAnimator;
    public RelativeLayout backLayout;
    public LinearLayout searchLayout;
    public TextView noResultsTextView;

    public EditText searchEditText;

    /**
     * Text of the last scheduled search; null means no search is active, which onLoadFinished uses
     * to choose between the empty-state back layout and the no-results message.
     */
    public String lastSearchText = null;
    /**
     * Null until onCreateView; restartLoader skips the loader while it is null.
     */
    public SelectContactsAdapter contactAdapter = null;

    /*
     * debounce handler
     */
    public Handler debounceHandler;


    /**
     * Default public constructor.
     */
    public ChitChatCallListFragment(){
    }

    /**
     * Public constructor.
     *
     * @param callbacks Assigned class level callbacks instance.
     */
    public ChitChatCallListFragment(BaseRtcActivity callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("ContactListFragment", "onCreate");
        super.onCreate(savedInstanceState);
        thisFragment = this;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                             Bundle savedInstanceState) {
        Log.i("ContactListFragment", "onCreateView");

        // The cast throws ClassCastException unless the host activity extends BaseRtcActivity; the
        // adapter built below receives this activity.
        callbacks = (BaseRtcActivity)requireActivity();

        AbstractFragmentBinding binding =
                DataBindingUtil.inflate(layoutInflater, R.layout.fragment_call_list, viewGroup, false);

        View rootView = binding.getRoot();

        /*
         * Ensure we force our fragment into a focused state, preventing auto-focus on all
         * the editable fields in its parent Activity.
         */
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();

        setHasOptionsMenu(true);

        /* Find and store the reference to the search view */
        searchEditText = (EditText) rootView.findViewById(R.id.search_TextView);

        /* Find and store progress bar */
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar_cyclic);

        /* Find and store image view for the refresh button. */
        refreshButton = (ImageView) rootView.findViewById(R.id.btnRefresh);

        /* set click listener to start the refresh action */
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getContext();
                startRefreshing();
            }
        });

        //find searchLayout that contains the edittext
        searchLayout = (LinearLayout) rootView.findViewById(R.id.search_layout);

        /* Get a handle to the clear search button and set the click listener */
        clearSearchButton = (ImageView) rootView.findViewById(R.id.clear_search);
        // This fragment's onClick handles the clear button, and the text watcher later hides it
        // again once the box is emptied.
        clearSearchButton.setOnClickListener(this);
        clearSearchButton.setVisibility(View.GONE); // initially set to hidden

        //set up no results TextView
        noResultsTextView = (TextView) rootView.findViewById(R.id.textViewNoResults);

        // Initialise the contact adapter
        contactAdapter = new SelectContactsAdapter(callbacks, true);

        /* Find the list view and attach the adapter */
        ListView listView = (ListView) rootView.findViewById(R.id.contact_list);
        listView.setAdapter(contactAdapter);

        // fetch the account details and refresh the list when they arrive
        new ChitChatAccount(){
            // Runs the base handling of the fetched result first, then asks the adapter to redraw
            // its current rows.
            @Override public void onResult(Object result) {
                super.onResult(result);
                contactAdapter.notifyDataSetChanged();
            }
        }.fetchAccountDetails(getActivity());


        //get the context
        FragmentActivity context = getActivity();

        /*
         * first time run tutorial
         */
        FloatingActionButton fab = rootView.findViewById(R.id.fab);
        // The tutorial overlay on the floating button appears only while the stored run count is
        // zero; TutorialListener receives the sequence events.
        if(ContactNames.getRunCount(context) == 0){

            TapTargetSequence sequence = new TapTargetSequence(context);
            TapTarget mShowOvalsListener = TapTarget.forView(fab, getString(R.string.contacts_tutorial_title), getString(R.string.contacts_tutorial_description));
            mShowOvalsListener.outerCircleColor(R.color.light_gray);
            mShowOvalsListener.outerCircleAlpha(0.96f);
            mShowOvalsListener.targetCircleColor(R.color.white);
            mShowOvalsListener.titleTextSize(10);
            mShowOvalsListener.descriptionTextSize(18);
            mShowOvalsListener.titleTextColor(R.color.black);
            mShowOvalsListener.descriptionTextColor(R.color.black);
            Typeface typeface = Typeface.SANS_SERIF;
            if (typeface == null) {
                throw new IllegalArgumentException("Cannot use a null typeface");
            }
            mShowOvalsListener.titleTypeface(typeface);
            mShowOvalsListener.descriptionTypeface(typeface);
            mShowOvalsListener.dimColor(R.color.black);
            mShowOvalsListener.drawShadow(true);
            mShowOvalsListener.cancelable(false);
            mShowOvalsListener.tintTarget(true);
            mShowOvalsListener.transparentTarget(true);
            mShowOvalsListener.targetRadius(60);
            sequence.targets(mShowOvalsListener);
            sequence.listener(new TutorialListener(context, rootView));

            sequence.start();

        }
        //set on click listener
        fab.setOnClickListener(new FabClickListener(context));

        backLayout = (RelativeLayout) rootView.findViewById(R.id.backIMG);
        backLayout.setVisibility(View.GONE);
        // Debounces search input: each edit cancels any pending reload and, when the text changed,
        // schedules restartLoader 250 ms later.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Drops a reload still pending from an earlier keystroke, so fast typing triggers
                // a single load after the last change.
                if (debounceHandler != null) {
                    debounceHandler.removeCallbacks(timerRunnable);
                    debounceHandler = null;
                }

                boolean search = false;
                String newSearch = null;
                // Empty box and no active search: there is nothing to reload.
                if (lastSearchText == null && s.length() == 0) {
                    Log.d("ContactListFragment","mContactEditText no text entered");
                    return;
                } else if (s.length() > 0) {
                    String enteredText = s.toString();
                    newSearch = enteredText;
                    // Example: lastSearchText is null and the box now holds "a", so the text
                    // differs, a reload is scheduled and the clear button shown; an edit that
                    // leaves the same text schedules nothing.
                    if ( !enteredText.equals(lastSearchText)) {
                        search = true;
                        clearSearchButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    /* text box is empty, user just cleared text */
                    search = true;
                    // Box emptied after a search: the reload still runs to show the full list
                    // again, and newSearch stays null so lastSearchText is reset.
                    if (lastSearchText != null) {
                        clearSearchButton.setVisibility(View.GONE);
                    }
                }
                lastSearchText = newSearch;
                if (search) {
                    // new Handler() binds to the calling thread's looper, here the UI thread
                    // running the watcher, so timerRunnable runs there.
                    debounceHandler = new Handler();
                    debounceHandler.postDelayed(timerRunnable, 250 /* delay in ms */);
                }
            }

        });

        // Looks up the same R.id.fab view used for the tutorial and click listener above and hides
        // it; its listener stays attached.
        FloatingActionButton fb = (FloatingActionButton) rootView.findViewById(R.id.fab);
        fb.setVisibility(View.GONE);

        return rootView;
    }


    @Override
    public void onResume() {
        Log.i("ContactListFragment", "onResume");
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dalnovan.project502.android.MESSAGERECEIVED");
        filter.addAction("EventActionInviteReceipt");
        // Paired with the unregister in onPause; the receiver acts only on
        // EventActionInviteReceipt, so the other action reaches it without effect.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(mInviteReceiptReceiver, filter);

        getContext();
        startRefreshing();
        // Each resume queries the provider afresh; restartLoader returns early if the fragment is
        // not added.
        restartLoader();
    }

    @Override
    public void onDestroy() {
        Log.i("ContactListFragment", "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        Log.i("ContactListFragment", "onPause");
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mInviteReceiptReceiver);
        super.onPause();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Log.d("ContactListFragment", "onCreateLoader: loaderID=" + LOADER_ID);
        String select = null;
        String[] selectArgs = null;
        // No selection: every row of ContactNames.CONTENT_URI is loaded, ordered by invite status
        // text, and onLoadFinished does the filtering.
        String sort = "contact_invite_status ASC";
        return
                new CursorLoader(getContext(), ContactNames.CONTENT_URI, ContactNames.columns, select, selectArgs, sort);
    }

    @SuppressLint("Range")
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor dataObject) {
        Cursor cursor = (Cursor) dataObject;
        Log.d("ContactListFragment", "onLoadFinished: loader.getId()= " + loader.getId() + ", cursor.getCount()=" + (cursor != null ? cursor.getCount() : "null"));

        String id;
        String contactId;
        String contactName;
        String contactInviteStatus;
        int contactBlockedStatus;

        // Lowercased and trimmed so the match below ignores case; an empty string matches every
        // name, because contains("") is true.
        String enteredContact = searchEditText.getText().toString().toLowerCase().trim();
        Log.d("ContactListFragment", "onLoadFinished: enteredContact " + enteredContact);

        // Provider returned no rows: with no active search the back layout replaces the search
        // bar; during a search the bar stays and the no-results text names lastSearchText.
        if (cursor.getCount() == 0 && Objects.equals(lastSearchText, null)) {
            backLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
        } else if(cursor.getCount() == 0){
            searchLayout.setVisibility(View.VISIBLE);
            noResultsTextView.setVisibility(View.VISIBLE);
            noResultsTextView.setText(getString(R.string.search_no_results, lastSearchText));
        } else {
            searchLayout.setVisibility(View.VISIBLE);
            backLayout.setVisibility(View.GONE);
            noResultsTextView.setVisibility(View.GONE);
        }

        MatrixCursor matrixCursor = null;
        // A MatrixCursor is built only when the provider returned rows; otherwise the empty
        // provider cursor goes straight to the adapter.
        if(cursor.getCount() > 0) {
            if (cursor.moveToFirst()) { //does the cursor contain at least one row?, if it does then true else false
                /*
                 * Since there's potentially multiple contacts available in the
                 * cursor presently, create a fresh summary matrix cursor for use
                 * with the instantiated adapter.
                 */
                matrixCursor = new MatrixCursor(ContactNames.columns);
                boolean hasData = true;

                while (hasData) {
                    id = cursor.getString(cursor.getColumnIndex("_id"));
                    contactInviteStatus = cursor.getString(cursor.getColumnIndex("contact_invite_status"));
                    contactBlockedStatus = cursor.getInt(cursor.getColumnIndex("contact_blocked_status"));

                    contactId = cursor.getString(cursor.getColumnIndex("contact_account_id"));
                    // The name comes from ContactNames by account id, not from the loaded row; a
                    // null name drops the row below.
                    contactName = ContactNames.getContactName(ROKApplication.instance, contactId);
                    Log.i("ContactListFragment", "onLoadFinished: contactName= " + contactName + " contactId=" + contactId + " inviteStatus=" + contactInviteStatus);
                      // Keeps only accepted or confirmed contacts whose name contains the search
                      // text; e.g. search "desk" keeps a name "Front Desk", since "front desk"
                      // contains it, while a pending contact is dropped whatever its name.
                      if( (contactInviteStatus.equals("accepted")
                            || contactInviteStatus.equals("confirmed"))
                            && contactName != null
                            && contactName.toLowerCase().contains(enteredContact)) {
                        // Values must match ContactNames.columns in count and order, since
                        // MatrixCursor.addRow throws IllegalArgumentException on a length
                        // mismatch.
                        matrixCursor.addRow(new Object[]{
                                id,
                                contactId,
                                contactName,
                                contactInviteStatus,
                                contactBlockedStatus
                        });
                    }

                    /*
                     * Move the cursor to the next entry in the matrix cursor, if
                     * it exists.
                     */
                    hasData = cursor.moveToNext();
                }
            }
        }
        /*
             * Pass the new matrix cursor to the adapter, then close
             * the matrix cursor.
             */

        if (matrixCursor != null) {
            contactAdapter.changeCursor(matrixCursor);
            matrixCursor.close();
        } else {
            contactAdapter.changeCursor(cursor);
        }
        // see if we have any results for a non-empty query, show no results message if not
        if( contactAdapter.isEmpty() && enteredContact.length() > 0 ) {
            // This final check overrides the visibility set earlier: e.g. the provider returns
            // three rows but none is accepted, so with search "x" the adapter is empty and the
            // message shows the trimmed lowercase text.
            noResultsTextView.setVisibility(View.VISIBLE);
            noResultsTextView.setText(getString(R.string.search_no_results, enteredContact));
        } else {
            noResultsTextView.setVisibility(View.GONE);
        }
        //let's update the overflow menu hopefully clearing it out.
        requireActivity().invalidateOptionsMenu();
        //notifyDataSetChanged() is for the new data to be applied to UI
        contactAdapter.notifyDataSetChanged();
        Log.d("ContactListFragment", "onLoadFinished: done");
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Log.d("ContactListFragment", "onLoaderReset");
        //Data from the Cursor being reset is cleared by passing null to the adapter.
        if( contactAdapter != null ) {
            // Passing null drops the adapter's reference to the loader's cursor before that cursor
            // is reset.
            contactAdapter.changeCursor(null);
        }
    }

    @Override
    public void onClick( View rootView ) {
        // Only the clear button is registered with this listener; clearing the text fires the
        // watcher, which hides the button and schedules a reload of the full list.
        if( rootView.equals(clearSearchButton) ) {
            searchEditText.getText().clear();
        }
    }

    public void startRefreshing() {
        /*Sync button rotating animation*/
        Animation rotate = new RotateAnimation(
                0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        rotate.setDuration(900); //speed of rotation
        // The spin repeats without end; nothing in this method stops it.
        rotate.setRepeatCount(Animation.INFINITE);
        refreshButton.startAnimation(rotate);

        /* progress at top animation*/
        progressBar.setVisibility(View.VISIBLE);

        /* more graceful progress at top */
        progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 0, 500);
        // Decelerating from 0 to 500 over 50 seconds, the bar moves fast at first and then creeps,
        // so it keeps moving during a long refresh.
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.setDuration(50000);
        progressAnimator.start();

        /* run the list refresh in the background */
        Handler handle = new Handler();
        // CallListRefresher receives this fragment and runs on AsyncTask's default serial
        // executor, off the UI thread.
        AsyncTask.execute(new CallListRefresher(this));
        }

    // Restarts the contact loader when the fragment is added and the adapter exists.
    public void restartLoader() {

        // A debounced run can fire after the fragment leaves its activity, so the loader is
        // restarted only while the fragment is added.
        if (!isAdded()) { //Returns true if the Fragment is currently added to its Activity.
            return;
        }
        if( contactAdapter != null ) {
            // Restarting discards the previous query, so onLoadFinished reads the current search
            // text from a fresh cursor.
            LoaderManager.getInstance(this).restartLoader(0, null, thisFragment);
        }
    }


    /*
     * Search debounce timer.
     */
    public final Runnable timerRunnable = new Runnable() {

        @Override
        public void run() {
            Log.d("ContactListFragment", "mTimerRunnable run calling initLoaders()");
            // Runs 250 ms after the last qualifying edit; the filter text is read from
            // searchEditText in onLoadFinished, not passed here.
            restartLoader();
        }

    };

    /**
     * Receives invite receipt broadcasts and updates the stored invite status.
     */
    public BroadcastReceiver mInviteReceiptReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only invite receipts are handled; the message-received action registered in onResume
            // falls through.
            if (intent.getAction().equals("EventActionInviteReceipt")) {
                String userId = intent.getStringExtra("ExtraReceiptUserId");
                String status = intent.getStringExtra("ExtraReceiptStatus");
                Log.i("ContactListFragment", "mInviteReceiptReceiver userId=" + userId);
                Log.i("ContactListFragment", "mInviteReceiptReceiver status=" + status);
                // Stores the receipt's status for the user id through the application, then asks
                // the activity to rebuild its options menu.
                ROKApplication.instance.updateInviteStatus(context, userId, status);
                //let's update the overflow menu hopefully clearing it out.
                requireActivity().invalidateOptionsMenu();
            }
        }
    };
}
