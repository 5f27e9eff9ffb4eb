/*
 * Bottom sheet that lists the contacts not yet blocked, filtered by a search box, so that one can
 * be picked and blocked. Setup follows the lifecycle: onCreate stores the fragment as its own
 * loader callbacks, onCreateView checks and binds the views, onViewCreated builds the adapter and
 * wires the item click and the search watcher, and onResume starts the query. Each query runs
 * through a CursorLoader, and onLoadFinished drops blocked rows, applies searchText and hands the
 * result to the adapter. The search watcher updates searchText and posts refreshTask, which reruns
 * the query.
 */
package app.settings.listeners;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.loader.app.LoaderManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.chitchat.contacts.ChitChatContactsAdapter;
import app.contacts.ContactsTable;
import app.databinding.ContactListViews;
import app.mimevik.BaseRtcActivity;
import com.dalnovan.project502.android.R;
import contacts.ContactNames;
import androidx.viewbinding.ViewBindings;

public class ContactListDialogFragment extends BottomSheetDialogFragment implements LoaderManager.LoaderCallbacks<Cursor> {
  public static final int loaderId = 0;

  public ContactListViews binding;
  public ChitChatContactsAdapter adapter = null;
  public BaseRtcActivity repository;
  /**
   * Set to this fragment in onCreate and handed to the LoaderManager by restartLoaders.
   */
  public ContactListDialogFragment loaderCallbacks;

  /**
   * Current filter. The empty start value matches every name, since any string contains the empty
   * string.
   */
  public String searchText = "";
  /**
   * Holds the delayed refresh posted by the search watcher, or null when none is pending.
   */
  public Handler searchHandler;

  /**
   * Rerunning the loader makes onLoadFinished rebuild the list with the latest searchText.
   */
  public final Runnable refreshTask = new Runnable() {
    @Override
    public void run() {
      Log.d("ContactListDialogFragment", "mTimerRunnable run calling initLoaders()");
      restartLoaders();
    }
  };

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_settings_contact_bottom_dialog, container, false);
    int id = R.id.contact_list;
    ListView contactList = (ListView) ViewBindings.findChildViewById(view, id);

    // Each required child is checked in turn and id keeps the one being checked, so the exception
    // below names the first missing view; for example, a layout without editTextSearch fails with
    // that resource name.
    if (contactList != null) {
      id = R.id.editTextSearch;
      EditText searchInput = (EditText) ViewBindings.findChildViewById(view, id);

      if (searchInput != null) {
        id = R.id.ivTopSlider;
        ImageView ivSlider = (ImageView) ViewBindings.findChildViewById(view, id);

        if (ivSlider != null) {
          id = R.id.tvTitle;
          TextView tvTitle = (TextView) ViewBindings.findChildViewById(view, id);

          if (tvTitle != null) {
            CoordinatorLayout rootLayout = (CoordinatorLayout) view;
            binding = new ContactListViews(rootLayout, contactList, searchInput);
            return rootLayout;
          }
        }
      }
    }
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @Override
  public final void onResume() {
    super.onResume();
    // Runs the query on each resume. By then onViewCreated has set the adapter, so restartLoaders
    // does not skip it.
    restartLoaders();
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    // The host activity must be a BaseRtcActivity or this cast throws; it also serves as the
    // context for name lookups in onLoadFinished.
    repository = (BaseRtcActivity) requireActivity();
    adapter = new ChitChatContactsAdapter(repository, 10);

    ListView contactList = binding.contactList;
    contactList.setAdapter(adapter);
    contactList.setOnItemClickListener(new BlockContactItemClickListener(this));

    EditText contactEditText = binding.messageInput;
    TextWatcher contactEditTextWatcher = new ContactSearchTextWatcher(this);
    contactEditText.addTextChangedListener(contactEditTextWatcher);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    loaderCallbacks = this;
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    // Dropping the binding once the view is gone stops the fragment from holding the old views.
    binding = null;
  }

  @Override
  public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
    // Queries every contact-name row sorted by account id; blocking and search filtering happen in
    // onLoadFinished, not in the query.
    return new CursorLoader(getContext(), ContactNames.CONTENT_URI, ContactNames.columns, null, null, "contact_account_id ASC");
  }

  @Override
  public final void onLoaderReset(Loader<Cursor> loader) {
    if (adapter != null) { adapter.changeCursor(null); }
  }

  @Override
  public final void onLoadFinished(Loader<Cursor> loader, Cursor data) {
    Cursor loaderCursor = (Cursor) data;
    // An empty result clears the adapter's current list.
    if (loaderCursor.getCount() > 0) {
      // Rebuild the list without blocked contacts, filtered by the search text.
      String talkName;
      MatrixCursor resultCursor;
      // If the cursor reports rows but cannot move to the first one, the unfiltered loader cursor
      // is shown instead.
      if (loaderCursor.moveToFirst()) {
        resultCursor = new MatrixCursor(ContactNames.columns);
        boolean missedRow = true;
        while (missedRow) {
          String inviteStatus = loaderCursor.getString(loaderCursor.getColumnIndex("contact_invite_status"));
          int blockedStatus = loaderCursor.getInt(loaderCursor.getColumnIndex("contact_blocked_status"));
          // Skips contacts marked blocked by either field, so only contacts that can still be
          // blocked appear.
          if (!inviteStatus.equals("blocked") && blockedStatus != 1) {
            String _id = loaderCursor.getString(loaderCursor.getColumnIndex("_id"));
            String accountId = loaderCursor.getString(loaderCursor.getColumnIndex("contact_account_id"));

            Uri contactsUri = ContactsTable.contactsUri;
            // The name from ContactNames takes priority, and the row's contact_name is used only
            // when that lookup gives null.
            talkName = ContactNames.getContactName(repository, accountId);
            if (talkName == null) {
              talkName = loaderCursor.getString(loaderCursor.getColumnIndex("contact_name"));
            }

            // Case-insensitive substring match; for example, the search text "an" keeps a contact
            // named "Dana".
            if (talkName.toLowerCase().contains(searchText.toLowerCase())) {
              // Values follow ContactNames.columns order.
              resultCursor.addRow(new Object[] {_id, accountId, talkName, inviteStatus, blockedStatus});
            }
          }
          missedRow = loaderCursor.moveToNext();
        }
      } else {
        resultCursor = null;
      }
      if (resultCursor != null) {
        // The adapter closes it on the next change; closing it here would empty the list.
        adapter.changeCursor(resultCursor);
      } else {
        adapter.changeCursor(loaderCursor);
      }
      getActivity().invalidateOptionsMenu();
    } else {
      // An empty cursor with the same columns replaces the old list instead of leaving stale rows.
      adapter.changeCursor(new MatrixCursor(ContactNames.columns));
    }
  }

  /**
   * Does nothing until the fragment is attached and onViewCreated has built the adapter.
   * restartLoader drops the previous loader and builds a new one through onCreateLoader.
   */
  public final void restartLoaders() {
    if (isAdded()) {
      if (adapter != null) {
        LoaderManager.getInstance(this).restartLoader(0, null, loaderCallbacks);
      }
    }
  }
}
