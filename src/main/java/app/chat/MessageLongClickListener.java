package app.chat;

import android.view.HapticFeedbackConstants;
import android.view.View;

import app.messagelongclick.MessageLongClickHandler;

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
      DalnoVanChannelMessageActivity activity = (DalnoVanChannelMessageActivity) ((MessageLongClickHandler)this.adapter.longClickListener).owner;
      activity.selectedPosition = this.position;
      boolean started;
      // Starts an action mode only when none is active. In both cases the activity is notified.
      if (activity.actionMode == null) {
        activity.actionMode = activity.beginActionMode(activity.actionModeCallback);
        started = true;
      } else {
        started = false;
      }
      activity.onActionModeStateChanged(started);
      activity.onSelectionChanged();
    }
    // Haptic feedback and the adapter highlight happen even without a long-click listener.
    v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
    this.adapter.selectedPosition = this.position;
    this.adapter.d();
    // Returning false leaves the long press unconsumed.
    return false;
  }

}
