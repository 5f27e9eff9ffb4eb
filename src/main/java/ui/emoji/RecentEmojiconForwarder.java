package ui.emoji;

import emojicons.Emojicon;

/**
 * Simple forwarding click listener to ensure that
 * the correct one is called in this context
 */
public final class RecentEmojiconForwarder implements EmojiconGridView.OnEmojiconClickedListener {

    /**
     * Forwards clicks only to the host. Clicking a recent emoji does not reorder the recents list.
     */
    public final RecentEmojiconView pager;

    public RecentEmojiconForwarder(RecentEmojiconView host) {
        this.pager = host;
    }

    @Override public final void onEmojiconClicked(Emojicon emojicon) {
        EmojiconGridView.OnEmojiconClickedListener hostListener = pager.host.onEmojiconClickedListener;
        if (hostListener != null) {
            hostListener.onEmojiconClicked(emojicon);
        }
    }
}
