/*
 * Receives the emoji popup's keyboard open and close events and ignores both of them.
 */
package com.dalnovan.project502.android.chat;

import emoji.EmojiPopup;

public final class KeyboardStateListener implements EmojiPopup.EmojiPopupListener {

    @Override
    public void onKeyboardOpen() {
    }

    @Override
    public void onKeyboardClose() {
    }
}
