/*
 * Long-press handler for one forward-list row: reports the bound position the same way a click
 * does, then gives haptic feedback.
 */
package app.chat;

import android.view.HapticFeedbackConstants;
import android.view.View;

import com.dalnovan.project502.android.chat.ForwardActivity;

public final class ForwardItemLongClickListener implements View.OnLongClickListener {
    public final ForwardUserAdapter adapter;
    public final int position;

    public ForwardItemLongClickListener(ForwardUserAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        ((ForwardActivity) adapter.listener).onItemClick(position);
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        // Returning true consumes the press, so no ordinary click fires after it.
        return true;
    }
}
