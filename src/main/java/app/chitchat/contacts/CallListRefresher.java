/*
 * Runnable that fetches account details for the fragment's activity through a one-off
 * ChitChatAccount. When the result arrives, it restarts the call list loader and stops the refresh
 * button animation, progress bar and progress animator.
 */
package app.chitchat.contacts;

import android.view.View;

import com.dalnovan.project502.android.Contacts.dalnovan.ChitChatCallListFragment;

import okhttp3.Response;
import app.chitchat.ChitChatAccount;

    public final class CallListRefresher implements Runnable {

        public final ChitChatCallListFragment fragment;

        public CallListRefresher(ChitChatCallListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void run() {
            // Each run creates a fresh anonymous subclass.
            new ChitChatAccount() {
                @Override
                public final void onResult(final Object response) {
                    // The response must be an okhttp Response. The base handling runs before the
                    // loader restarts.
                    super.onResult((Response) response);
                    fragment.restartLoader();
                    fragment.refreshButton.clearAnimation();
                    fragment.progressBar.setVisibility(View.GONE);
                    fragment.progressAnimator.end();
                }
            }
                    .fetchAccountDetails(fragment.getActivity());
        }
    }
