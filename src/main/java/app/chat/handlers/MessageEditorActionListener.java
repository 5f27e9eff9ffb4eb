/*
 * Wraps a TextSendClickListener built from the same arguments and fires it when Enter is pressed
 * in the caption field.
 */
package app.chat.handlers;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

/**
 * Enter in the image preview's caption sends the image with its caption, like its send button.
 */
public final class MessageEditorActionListener implements View.OnKeyListener {
    public final TextSendClickListener sender;

    public MessageEditorActionListener(DalnoVanChannelMessageActivity activity, String imagePath, String mediaType, EmojiconEditText editText, Dialog dialog) {
        this.sender = new TextSendClickListener(activity, imagePath, mediaType, editText, dialog);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only the key-down half of Enter sends, so one press sends once; returning true consumes
        // that event so the field does not handle it further.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            sender.onClick(view);
            return true;
        }
        return false;
    }
}
