/*
 * The listener is read from the popup on every click, so one set after construction is used; with
 * none set, a click does nothing.
 */
package ui.emoji;

import android.view.View;

/**
 * Forwards backspace clicks to the popup's backspace listener.
 */
public final class BackspaceClickListener implements View.OnClickListener {

    public final EmojiPopup popup;

    public BackspaceClickListener(EmojiPopup emojiPopup) {
        this.popup = emojiPopup;
    }

    @Override
    public void onClick(View v) {
        EmojiPopup.OnBackspaceListener listener = popup.backspaceListener;
        if (listener != null) {
            listener.onBackspace();
        }
    }
}
