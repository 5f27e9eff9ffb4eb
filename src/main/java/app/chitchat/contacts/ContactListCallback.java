/*
 * ChitChatAccount subclass whose result handler runs the base handling of the response. It then
 * reinitialises the contact list fragment's loaders and stops its refresh animation, progress bar
 * and progress animator.
 */
package app.chitchat.contacts;

import android.view.View;

import com.dalnovan.project502.android.Contacts.dalnovan.ChitChatContactListFragment;

import okhttp3.Response;
import app.chitchat.ChitChatAccount;

public final class ContactListCallback extends ChitChatAccount {

    public ContactListCallback(ChitChatContactListFragment inFragment) {
        fragment = inFragment;
    }

    public final ChitChatContactListFragment fragment;

    @Override
    public final void onResult(final Object response) {
        // The response must be an okhttp Response, or this cast throws.
        super.onResult((Response) response);
        fragment.initLoaders2();
        fragment.refreshButton.clearAnimation();
        fragment.progressBar.setVisibility(View.GONE);
        fragment.progressAnimator.end();
    }
}
