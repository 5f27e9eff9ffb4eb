/*
 * Handles a long press on a chat row. When the adapter has a long-click listener, it records the
 * row in the owning activity and opens that activity's action mode if none is open. It then
 * highlights the row through the adapter's selectedPosition.
 */
package app.chat;

import android.view.HapticFeedbackConstants;
import android.view.View;

import app.messageaction.MessageActionHandler;

import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

public final class MessageLongClickListener implements View.OnLongClickListener {

  public final ChannelMessageAdapter adapter;
  public final int position;

  public MessageLongClickListener(ChannelMessageAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public boolean onLongClick(View v) {
    if(this.adapter.longClickListener!=null) {
      // The handler's owner must be a DalnoVanChannelMessageActivity.
      DalnoVanChannelMessageActivity activity = (DalnoVanChannelMessageActivity) ((MessageActionHandler)this.adapter.longClickListener).owner;
      activity.selectedMessageIndex = this.position;
      boolean started;
      // setActionModeVisible gets true only when this press started the action mode, and false
      // when one was already open.
      if (activity.mActionMode == null) {
        activity.mActionMode = activity.startSupportActionMode(activity.actionModeCallback);
        started = true;
      } else {
        started = false;
      }
      activity.setActionModeVisible(started);
    }
    v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
    this.adapter.selectedPosition = this.position;
    // Rebinds every row so the old highlight is cleared and the new one is drawn.
    this.adapter.notifyDataSetChanged();
    // Returning false leaves the press unconsumed: the framework plays no long-press haptic of its
    // own, and the row's click listener also runs when the finger lifts.
    return false;
  }

}
