package app.messageaction;

import android.app.Activity;

import app.chat.ChannelMessageAdapter;

/**
 * A long press on a message: the owning chat screen starts its action mode for it.
 */
public final class MessageActionHandler implements ChannelMessageAdapter.OnItemLongClickListener {
    public final Activity owner;

    public MessageActionHandler(Activity owner) {
        this.owner = owner;
    }
}
