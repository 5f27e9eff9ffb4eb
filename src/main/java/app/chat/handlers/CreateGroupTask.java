/*
 * Handles the server response of a ChitChatAccount request for the group screen. After the base
 * handling, and only when a contacts adapter exists, it initialises loader 0 with the CreateGroup
 * activity as callbacks and refreshes the list.
 */
package app.chat.handlers;

import androidx.loader.app.LoaderManager;

import app.chitchat.ChitChatAccount;

import com.dalnovan.project502.android.chat.CreateGroup;

public final class CreateGroupTask extends ChitChatAccount {

    public final CreateGroup group;

    public CreateGroupTask(CreateGroup group) {
        this.group = group;
    }

    @Override
    public final void onResult(Object o) {
        // The result must be an okhttp3.Response, since it is cast before the base onResult runs.
        super.onResult((okhttp3.Response) o);
        if (group.contactsAdapter != null) {
            LoaderManager.getInstance(group).initLoader(0, null, group);
            group.contactsAdapter.notifyDataSetChanged();
        }
    }
}
