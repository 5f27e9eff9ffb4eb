package app.chat.handlers;

import android.os.AsyncTask;

import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

/**
 * Runnable that either refreshes the message list (mode 0) or shows the progress dialog.
 */
public final class ChatUpdateRunnable implements Runnable {

    public final DalnoVanChannelMessageActivity activity;
    public final int mode;

    public ChatUpdateRunnable(DalnoVanChannelMessageActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        int mode = this.mode;
        // Any nonzero mode only shows the dialog; mode 0 alone refreshes the list.
        if (mode != 0) {
            activity.progressDialog.show();
        } else {
            DalnoVanChannelMessageActivity activity = this.activity;
            activity.messageAdapter.notifyDataSetChanged();
            // Scrolls to the last index when the list is not empty.
            if (activity.messages.size() > 0) {
                activity.mRecyclerView.smoothScrollToPosition(activity.messages.size() - 1);
            }
            // The toggle work runs off the UI thread.
            AsyncTask.execute(new MessageToggleRunnable(activity));
        }
    }
}
