/*
 * Shows the user's contacts in a searchable list that keeps only accepted or confirmed invites
 * whose name contains the typed text. The fragment is its own loader callback. restartLoader
 * queries ContactNames through a CursorLoader sorted by invite status, and onLoadFinished filters
 * that cursor into a MatrixCursor handed to the SelectContactsAdapter. Typing in the search box
 * waits 250 ms and then restarts the loader through refreshRunnable. onResume registers the invite
 * receipt receiver, starts the refresh animation and a background user list fetch, and restarts
 * the loader; onPause unregisters the receiver.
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

import app.chitchat.ChitChatAccount;
import app.mimevik.BaseRtcActivity;
import app.databinding.AbstractFragmentBinding;
import contacts.ContactNames;
import app.chitchat.contacts.SelectContactsAdapter;
import app.chitchat.contacts.UserListCallback;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.R;

import java.util.Objects;

public class ChitChatUserListFragment extends Fragment implements View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor> {

	public static final int LOADER_ID = 0;

	/**
	 * Set in onCreate and passed to restartLoader as the loader callbacks, so loading relies on
	 * onCreate having run first.
	 */
	public ChitChatUserListFragment instance;
	/**
	 * Holds the last non-empty search, or null when the box was empty. afterTextChanged compares
	 * against it to skip refreshes for unchanged text, and onLoadFinished uses null to tell an
	 * empty contact store from an empty search result.
	 */
	public String lastQuery = null;
	public SelectContactsAdapter contactAdapter = null;

	/**
	 * A single shared runnable, so removeCallbacks can cancel a pending refresh before a newer one
	 * is posted.
	 */
	public final TimerRunnable refreshRunnable = new TimerRunnable();
	public EditText searchEditText;
	/**
	 * Non-null only while a delayed refresh may be pending; afterTextChanged removes the runnable
	 * and nulls the handler before deciding whether to post again.
	 */
	public Handler timerHandler;
	public ProgressBar progressBar;
	public ImageView refreshButton;
	public ImageView clearSearchButton;
	public TextView noResultsView;
	public LinearLayout searchLayout;
	public RelativeLayout backLayout;
	public ObjectAnimator progressAnimator;
	public InviteReceiptReceiver inviteReceiptReceiver = new InviteReceiptReceiver();
	public BaseRtcActivity presenter;

	public ChitChatUserListFragment() {

	}

	public ChitChatUserListFragment(BaseRtcActivity c) {
		presenter = c;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		Log.i("UserListFragment", "onCreate");
		super.onCreate(savedInstanceState);
		instance = this;
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceStat) {
		Log.i("UserListFragment", "onCreateView");
		// Replaces any presenter given to the constructor; the cast throws ClassCastException if
		// the host activity is not a BaseRtcActivity.
		presenter = (BaseRtcActivity) requireActivity();

		AbstractFragmentBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_call_list, container, false);
		View view = binding.getRoot();
		view.setFocusableInTouchMode(true);
		view.requestFocus();

		setHasOptionsMenu(true);
		searchEditText = (EditText) view.findViewById(R.id.search_TextView);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar_cyclic);
		refreshButton = (ImageView) view.findViewById(R.id.btnRefresh);
		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getContext();
				startRefreshing();
			}
		});
		searchLayout = view.findViewById(R.id.search_layout);
		clearSearchButton = view.findViewById(R.id.clear_search);
		clearSearchButton.setOnClickListener(this);
		clearSearchButton.setVisibility(View.GONE);
		noResultsView = view.findViewById(R.id.textViewNoResults);

		contactAdapter = new SelectContactsAdapter(presenter, false);
		final ListView contactListView = (ListView) view.findViewById(R.id.contact_list);
		contactListView.setAdapter(contactAdapter);

		// Refresh the list when the account details arrive
		ChitChatAccount cc = new ChitChatAccount(){
			@Override
			public void onResult(Object apiPayload) {
				super.onResult(apiPayload);
				ChitChatUserListFragment.this.contactAdapter.notifyDataSetChanged();
			}
		};
		// When the account details come back, the overridden onResult calls notifyDataSetChanged
		// so the adapter redraws its current rows.
		cc.fetchAccountDetails(getActivity());



		backLayout = view.findViewById(R.id.backIMG);
		backLayout.setVisibility(View.GONE);

		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// cancel the last timer refresh if any
				if (timerHandler != null){
					timerHandler.removeCallbacks(refreshRunnable);
					timerHandler = null;
				}

				// if the last search was blank and the new one is blank too there is nothing to refresh
				if (lastQuery == null && s.length() == 0) {
					Log.d("UserListFragment", "mContactEditText no text entered");
				} else {
					boolean restart = false;
					String thisQuery = null;
					// a changed search shows the clear button, a search cleared after a previous one hides it; both refresh the list
					if (s.length() > 0) {
						thisQuery = s.toString();
						// Typing "a" and then "ab" restarts the query each time, but an edit that
						// leaves the same text, such as replacing "a" with "a", does not.
						if (!thisQuery.equals(lastQuery)) {
							restart = true;
							clearSearchButton.setVisibility(View.VISIBLE);
						}
					} else if (lastQuery != null) {
						restart = true;
						clearSearchButton.setVisibility(View.GONE);
					}

					// Stored even when no restart happens, so an emptied box resets lastQuery to
					// null and the next empty edit takes the nothing-to-refresh branch.
					lastQuery = thisQuery;

					if (restart) {
						timerHandler = new Handler();
						// The 250 ms delay groups quick typing: entering "a", "ab", "abc" less
						// than 250 ms apart cancels the first two posts and queries only once, for
						// "abc".
						timerHandler.postDelayed(refreshRunnable, 250);
					}
				}
			}
		});

		// Hide the fab on this list
		FloatingActionButton OLDfab = view.findViewById(R.id.fab);
		OLDfab.setVisibility(View.GONE);

		return view;
	}

	@Override
	public void onResume() {
		Log.i("UserListFragment", "onResume");
		super.onResume();

		// Both actions go to the same receiver, but InviteReceiptReceiver acts only on
		// EventActionInviteReceipt.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dalnovan.project502.android.MESSAGERECEIVED");
		filter.addAction("EventActionInviteReceipt");
		// Register the receiver for invite receipts
		LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(inviteReceiptReceiver, filter);

		getContext();
		startRefreshing();

		// Queries the contacts again every time the fragment becomes visible.
		restartLoader();
	}

	@Override
	public void onPause() {
		Log.i("UserListFragment", "onPause");

		// Pairs with the registration in onResume, so the receiver is live only while the fragment
		// is resumed.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(inviteReceiptReceiver);

		super.onPause();
	}

	@Override
	public void onDestroy() {
		Log.i("UserListFragment", "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The loader fetches all ContactNames columns with no selection, ordered by
		// contact_invite_status ascending; search and status filtering happen later, in
		// onLoadFinished.
		Log.d("UserListFragment", "onCreateLoader: loaderID=" + LOADER_ID);

		// Return a new loader with cursor data for the following Uri
		return new CursorLoader(getContext(), ContactNames.CONTENT_URI, ContactNames.columns, null, null, "contact_invite_status ASC");
	}

	@SuppressLint("Range")
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

		Cursor cursor = (Cursor)data;

		Log.d("UserListFragment", "onLoadFinished: loader.getId()= " + loader.getId() + ", cursor.getCount()="
				+ (cursor != null ? "" + cursor.getCount() : "null"));

		// Lower-cased and trimmed so the name match below ignores case and surrounding spaces.
		String enteredContact = searchEditText.getText().toString().toLowerCase().trim();
		Log.d("UserListFragment", "onLoadFinished: enteredContact " + enteredContact);

		// Picks one of three states. No contacts and no search shows the back layout instead of
		// the search bar. No rows with a search shows the no-results text. Otherwise the search
		// bar is shown and the other views hidden. Rows removed by the filter below are not
		// counted here; the isEmpty check further down handles them.
		if(cursor.getCount() == 0 && Objects.equals(lastQuery, null)) {
			backLayout.setVisibility(View.VISIBLE);
			searchLayout.setVisibility(View.GONE);
		} else if (cursor.getCount() == 0) {
			searchLayout.setVisibility(View.VISIBLE);
			noResultsView.setVisibility(View.VISIBLE);
			noResultsView.setText(getString(R.string.search_no_results, lastQuery));
		} else{
			searchLayout.setVisibility(View.VISIBLE);
			backLayout.setVisibility(View.GONE);
			noResultsView.setVisibility(View.GONE);
		}

		MatrixCursor matrixCursor = null;

		// Build a cursor holding only the accepted or confirmed contacts that match the search
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			// Uses the same columns as the loader, so the adapter reads filtered rows the same way
			// as raw ones.
			matrixCursor = new MatrixCursor(ContactNames.columns);

			boolean more = true;
			while (more) {
				String id = cursor.getString(cursor.getColumnIndex("_id"));
				String inviteStatus = cursor.getString(cursor.getColumnIndex("contact_invite_status"));
				int blockedStatus = cursor.getInt(cursor.getColumnIndex("contact_blocked_status"));
				String contactId = cursor.getString(cursor.getColumnIndex("contact_account_id"));
				// The shown name is looked up by account id through ContactNames.getContactName,
				// not read from the cursor row.
				String contactName = ContactNames.getContactName(ROKApplication.instance, contactId);
				Log.i("UserListFragment", "onLoadFinished: contactName= " + contactName + " contactId=" + contactId + " inviteStatus=" + inviteStatus);

				// With the search "an", a row whose status is "accepted" and whose name is
				// "Manager" is kept, while a "pending" row, or a row whose name lookup returns
				// null, is dropped.
				if ((inviteStatus.equals("accepted") || inviteStatus.equals("confirmed")) && contactName != null && contactName.toLowerCase().contains(enteredContact)) {
					matrixCursor.addRow(new Object[]{id, contactId, contactName, inviteStatus, blockedStatus});
				}

				more = cursor.moveToNext();
			}
		}

		// matrixCursor stays null only when the query returned no rows, so the adapter then gets
		// the empty loader cursor.
		if (matrixCursor != null) {
			contactAdapter.changeCursor(matrixCursor);
		} else {
			// swap the cursor and have the adapter use it
			contactAdapter.changeCursor(cursor);
		}

		// Checks again after filtering, because rows may exist yet none match, for example when
		// there are only pending invites. The no-results text appears only when the search is
		// non-empty.
		if (contactAdapter.isEmpty() && enteredContact.length() > 0) {
			noResultsView.setVisibility(View.VISIBLE);
			noResultsView.setText(getString(R.string.search_no_results, enteredContact));
		} else {
			noResultsView.setVisibility(View.GONE);
		}

		// Refresh the options menu
		requireActivity().invalidateOptionsMenu();

		contactAdapter.notifyDataSetChanged();

		Log.d("UserListFragment", "onLoadFinished: done");
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		Log.d("UserListFragment", "onLoaderReset");
		// Covers a reset that comes before onCreateView has created the adapter; passing null
		// drops the adapter's hold on the loader's cursor.
		if(contactAdapter != null) {
			contactAdapter.changeCursor(null);
		}
	}

	// Restart the loader so the list is queried again
	public void restartLoader() {
		// Returns early when the fragment is not attached, because the LoaderManager needs a host;
		// the delayed runnable can fire after the fragment is detached.
		if(!isAdded()) {
			return;
		}

		if (contactAdapter != null){
			// Restarting drops the previous loader with id 0 and runs a new query; LOADER_ID has
			// the same value.
			LoaderManager.getInstance(this).restartLoader(0, null, instance);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.equals(clearSearchButton)) {
			// Clearing the text fires afterTextChanged, which hides this button and schedules the
			// refresh.
			searchEditText.getText().clear();
		}
	}

	private class TimerRunnable implements Runnable {
		@Override
		public final void run() {
			// Restart the loader once the search input has settled
			Log.d("UserListFragment", "mTimerRunnable run calling initLoaders()");
			restartLoader();
		}
	}

	private class InviteReceiptReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("EventActionInviteReceipt"))
			{
				String userId = intent.getStringExtra("ExtraReceiptUserId");
				// Despite the variable name, this holds the receipt status, which is passed to
				// updateInviteStatus as the new invite status.
				String userName = intent.getStringExtra("ExtraReceiptStatus");
				Log.i("UserListFragment", "mInviteReceiptReceiver userId=" + userId);
				Log.i("UserListFragment", "mInviteReceiptReceiver status=" + userName);
				ROKApplication.instance.updateInviteStatus(context, userId, userName);
				requireActivity().invalidateOptionsMenu();
			}
		}
	}
	/**
	 * Called from the refresh button and from onResume. Each call starts a new endless rotation on
	 * the button and a 10-second progress animation, then asks UserListCallback, given this
	 * fragment, to fetch the user list.
	 */
	public void startRefreshing() {
		// Apply animation to refresh button while waiting for the refresh results to come back
		RotateAnimation rotate = new RotateAnimation(
				0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f
		);
		rotate.setDuration(900); // Set duration for one rotation in milliseconds
		rotate.setRepeatCount(Animation.INFINITE); // Repeat indefinitely
		refreshButton.startAnimation(rotate);

		// Show the Progressbar
		progressBar.setVisibility(View.VISIBLE);

		int currentProgress = 0;

		// Animates the bar's progress property from 0 to 500 over 10000 ms; DecelerateInterpolator
		// puts most of the rise early in that time.
		progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", currentProgress, 500);
		progressAnimator.setInterpolator(new DecelerateInterpolator());
		progressAnimator.setDuration(10000);
		progressAnimator.start();

		new Handler();

		// Fetch the user list in the background
		new UserListCallback(this).fetchAccountDetails(getActivity());
	}
}
