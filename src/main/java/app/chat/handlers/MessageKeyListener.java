/*
 * Wraps a TextSendClickListener built from the same arguments and fires it when the keyboard
 * reports IME_ACTION_SEND.
 */
package app.chat.handlers;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

/**
 * The keyboard's send action in the image preview sends the image with its caption, like its send
 * button.
 */
public final class MessageKeyListener implements TextView.OnEditorActionListener {
    public final TextSendClickListener sender;

    public MessageKeyListener(DalnoVanChannelMessageActivity activity, String imagePath, String mediaType, EmojiconEditText editText, Dialog dialog) {
        this.sender = new TextSendClickListener(activity, imagePath, mediaType, editText, dialog);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            // Any other action id does nothing here.
            sender.onClick(textView);
        }
        // Returning false, even after sending, also passes the action on to the view's default
        // handling.
        return false;
    }
}
