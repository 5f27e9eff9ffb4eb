/*
 * Wires a message box, its emoji button and a ui.emoji.EmojiPopup together. The caller sets
 * keyboardIconId, emojiIconId and, if wanted, keyboardListener, then calls setUp before enable,
 * since the click listener from enable uses the popup that setUp creates. Picked emoji and
 * backspace go into the box, soft-keyboard events are passed on to keyboardListener, and the
 * button's icon is reset whenever the popup closes.
 */
package emoji;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import emojicons.Emojicon;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import ui.emoji.EmojiconGridView;

/**
 * Joins a message box to the emoji keyboard: its button switches between the soft keyboard and
 * the emoji keyboard, showing the icon of the other one, and a picked emoji is typed into the box.
 */
public class EmojiPopup {
    public final Context context;
    public final View rootView;
    public final EmojiconEditText editText;
    public final ImageView emojiButton;
    /**
     * Resource ids the button shows; both stay 0 until the caller sets them.
     */
    public int keyboardIconId;
    public int emojiIconId;
    public EmojiPopupListener keyboardListener;
    public ui.emoji.EmojiPopup popup;

    public EmojiPopup(Context context, View rootView, EmojiconEditText editText, ImageView emojiButton) {
        this.context = context;
        this.rootView = rootView;
        this.editText = editText;
        this.emojiButton = emojiButton;
    }

    public void setUp() {
        // Replaces any earlier popup, so calling setUp again drops the old popup's listeners with
        // it.
        popup = new ui.emoji.EmojiPopup(rootView, context, true);
        popup.setSizeForSoftKeyboard();
        popup.onEmojiconClickedListener = new EmojiconGridView.OnEmojiconClickedListener() {
            @Override
            public void onEmojiconClicked(Emojicon emojicon) {
                // A box with no cursor reports -1, so both ends are clamped to 0 and the emoji
                // goes at the start.
                int start = Math.max(editText.getSelectionStart(), 0);
                int end = Math.max(editText.getSelectionEnd(), 0);
                // min and max handle a selection made backwards: a selection from 5 back to 2
                // replaces the range 2 to 5 with the emoji.
                editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.emoji);
            }
        };
        popup.backspaceListener = new ui.emoji.EmojiPopup.OnBackspaceListener() {
            @Override
            public void onBackspace() {
                // Only a key-down is sent, which is enough for the box to delete one character or
                // the selection.
                editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
        };
        popup.keyboardListener = new ui.emoji.EmojiPopup.OnKeyboardListener() {
            @Override
            public void onKeyboardOpen(int keyboardHeight) {
                if (keyboardListener != null) {
                    keyboardListener.onKeyboardOpen();
                }
            }

            @Override
            public void onKeyboardClose() {
                if (keyboardListener != null) {
                    keyboardListener.onKeyboardClose();
                }
                // The popup sits in the soft keyboard's place, so it is closed when the keyboard
                // goes away.
                if (popup.isShowing()) {
                    popup.dismiss();
                }
            }
        };
        // Whichever way the popup closes, the button goes back to the emoji icon.
        popup.setOnDismissListener(() -> emojiButton.setImageResource(emojiIconId));
    }

    /**
     * The button shows the emoji keyboard in the soft keyboard's place, opening the soft keyboard
     * first when it is closed; a second tap goes back to the soft keyboard.
     */
    public void enable() {
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popup.isShowing()) {
                    popup.dismiss();
                    return;
                }
                // While the popup is up, the button offers the way back to the soft keyboard.
                emojiButton.setImageResource(keyboardIconId);
                if (popup.keyboardOpen) {
                    popup.showPopup();
                } else {
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    // With no keyboard open there is no space to show the popup in yet, so a
                    // pending show is marked before the soft keyboard is requested.
                    popup.pendingShow = true;
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

    public interface EmojiPopupListener {
        void onKeyboardOpen();

        void onKeyboardClose();
    }
}
