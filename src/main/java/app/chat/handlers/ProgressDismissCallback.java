package app.chat.handlers;

import app.chitchat.ChitChatAccount;

import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

import androidx.loader.app.LoaderManager;

import okhttp3.Response;

/**
 * Result handler that refreshes the members list once the request has completed.
 */
public final class ProgressDismissCallback extends ChitChatAccount {

    public final DalnoVanChannelMessageActivity activity;

    public ProgressDismissCallback(DalnoVanChannelMessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResult(Object o) {
        // Base handling runs first, with the result cast to Response; any other type throws
        // ClassCastException.
        super.onResult((Response)o);
        if (activity.membersAdapter != null) {
            LoaderManager.getInstance(activity).initLoader(0, null, activity.sheetActivity);
            activity.membersAdapter.notifyDataSetChanged();
        }
    }
}
