package ui.emoji;

import android.content.Context;

import emojicons.Emojicon;

/**
 * Listener for Emoji icon selection events
 */
public interface EmojiconSelectionListener {
    /**
     * Callback for emojicon selected events
     * 
     * @param context context
     * @param icon Emojicon
     */
    void onEmojiconSelected(Context context, Emojicon icon);
}
