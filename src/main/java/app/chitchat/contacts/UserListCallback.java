/*
 * ChitChatAccount subclass whose result handler runs the base handling of the response. It then
 * restarts the user list fragment's loader and stops its refresh animation, progress bar and
 * progress animator.
 */
package app.chitchat.contacts;

import android.view.View;

import com.dalnovan.project502.android.Contacts.dalnovan.ChitChatUserListFragment;

import okhttp3.Response;
import app.chitchat.ChitChatAccount;

public final class UserListCallback extends ChitChatAccount {

    public UserListCallback(ChitChatUserListFragment inFragment) {
        fragment = inFragment;
    }

    public final ChitChatUserListFragment fragment;

    @Override
    public final void onResult(final Object response) {
        // The response must be an okhttp Response, or this cast throws.
        super.onResult((Response) response);
        fragment.restartLoader();
        fragment.refreshButton.clearAnimation();
        fragment.progressBar.setVisibility(View.GONE);
        fragment.progressAnimator.end();
    }
}
