/*
 * Click handler for one forward-list row that reports the row's bound position to the forward
 * screen.
 */
package app.chat;

import android.view.View;

import com.dalnovan.project502.android.chat.ForwardActivity;

public final class ForwardItemClickListener implements View.OnClickListener {
    public final ForwardUserAdapter adapter;
    public final int position;

    public ForwardItemClickListener(ForwardUserAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * The adapter's listener must be a ForwardActivity, or this cast throws.
     */
    @Override
    public void onClick(View view) {
        ((ForwardActivity) adapter.listener).onItemClick(position);
    }
}
