/*
 * Infers the soft keyboard's height on each global layout pass and updates the emoji popup. The
 * height is the screen height minus the visible window frame and the status bar. Above 100 pixels
 * the keyboard counts as open, the popup takes that height, and any pending show request is
 * carried out.
 */
package ui.emoji;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

public final class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final EmojiPopup popup;

    public KeyboardHeightListener(EmojiPopup emojiPopup) {
        this.popup = emojiPopup;
    }

    @Override
    public final void onGlobalLayout() {
        Rect r = new Rect();
        popup.rootView.getWindowVisibleDisplayFrame(r);

        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) popup.context.getSystemService("window")).getDefaultDisplay().getMetrics(metrics);
        // E.g. a screen of 1920, a visible frame of 1100 and a status bar of 60 give 760, so the
        // popup is sized 760 tall.
        int heightDifference = metrics.heightPixels - (r.bottom - r.top);
        int resourceId = popup.context.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            heightDifference -= popup.context.getResources().getDimensionPixelSize(resourceId);
        }

        if (heightDifference > 100) {
            popup.keyboardHeight = heightDifference;
            popup.setWidth(-1);
            popup.setHeight(popup.keyboardHeight);
            // onKeyboardOpen fires only on a change from closed to open, while onKeyboardClose
            // fires on every pass below the threshold.
            if (!popup.keyboardOpen) {
                EmojiPopup.OnKeyboardListener listener = popup.keyboardListener;
                if (listener != null)
                    listener.onKeyboardOpen(popup.keyboardHeight);

            }
            popup.keyboardOpen = true;
            if (popup.pendingShow) {
                popup.showPopup();
                popup.pendingShow = false;
            }
        } else {
            popup.keyboardOpen = false;
            EmojiPopup.OnKeyboardListener listener = popup.keyboardListener;
            if (listener != null)
                listener.onKeyboardClose();
        }
    }
}
