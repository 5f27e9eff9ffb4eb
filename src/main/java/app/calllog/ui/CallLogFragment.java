/*
 * Inflates the call log layout, attaches a CallLogAdapter to its list and starts loader 0, whose
 * CursorLoader queries the CallLog provider ordered by call_log_time, newest first. Each finished
 * cursor is swapped into the adapter. On reset the adapter gets null, so it stops holding the old
 * cursor.
 */
package app.calllog.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.dalnovan.project502.android.Calls.calllog.NavigateToCallDetailListener;
import com.dalnovan.project502.android.R;

import app.calllog.provider.CallLog;
import app.mimevik.BaseRtcActivity;

/**
 * The calls tab of the main screen: the call log, newest first, and a button to the call picker.
 */
public class CallLogFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    public CallLogAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_call_log, container, false);
        // The host activity must be a BaseRtcActivity, or this cast fails when the view is made.
        adapter = new CallLogAdapter((BaseRtcActivity) requireActivity());
        ((ListView) view.findViewById(R.id.call_log_list)).setAdapter(adapter);
        // The call picker, to call a contact who is not in the log yet.
        view.findViewById(R.id.new_call).setOnClickListener(new NavigateToCallDetailListener());
        // initLoader reuses a loader already running under id 0, such as after a configuration
        // change, and delivers its last cursor again instead of querying anew.
        LoaderManager.getInstance(this).initLoader(0, null, this);
        return view;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // With no selection or arguments, every row is loaded in the provider's projection.
        return new CursorLoader(requireContext(), CallLog.CONTENT_URI, CallLog.PROJECTION, null, null, "call_log_time DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        adapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }
}
