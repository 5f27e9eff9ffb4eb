/*
 * Runnable that applies one RTC or chat event to the UI, with type choosing the target's class and
 * the action. Type 0 attaches the existing remote view for a user and shows it. Type 1 removes one
 * message row at the position given by uid. Other types mark the peer offline in chat mode.
 */
package app.call;

import android.view.View;
import android.widget.FrameLayout;

import com.dalnovan.project502.android.Calls.VideoCallActivity;
import com.dalnovan.project502.android.R;

import app.chat.handlers.ConversationRemoveTask;
import app.chat.handlers.ErrorLoggingCallback;

import io.agora.rtc.video.VideoCanvas;

public final class RtcVideoRunnable implements Runnable {
  /**
   * target must be a CallEventHandler for type 0, a ConversationRemoveTask for 1, and an
   * ErrorLoggingCallback otherwise.
   */
  public RtcVideoRunnable(Object target, int uid, int type) {
    this.type = type;
    this.target = target;
    this.uid = uid;
  }
  public final int type;
  public final Object target;
  public final int uid;
  @Override
  public final void run() {
    switch (type) {
      case 0: {
        VideoCallActivity.CallEventHandler owner = (VideoCallActivity.CallEventHandler) target;
        // Unlike RtcStateRunnable, no renderer is created. remoteView must already exist and have
        // no parent, because addView throws for a view that already has one.
        owner.activity.remoteViews.put(uid, owner.activity.remoteVideoContainer);
        owner.activity.remoteVideoContainer.addView(owner.activity.remoteView, new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT));
        owner.activity.rtcEngine.setupRemoteVideo(new VideoCanvas(owner.activity.remoteView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        // The view is made visible only after the stream is bound.
        owner.activity.remoteView.setVisibility(View.VISIBLE);
        break;
      }
      case 1: {
        ConversationRemoveTask owner = (ConversationRemoveTask) target;
        // uid is used as the adapter position here. For example, 5 removes the sixth row.
        owner.activity.messageAdapter.notifyItemRangeRemoved(uid, 1);
        break;
      }
      default: {
        ErrorLoggingCallback owner = (ErrorLoggingCallback) target;
        // State 4 falls through to case 3, so both mark the peer offline in chat mode only. Other
        // states do nothing.
        switch (uid) {
          case 4:
            if (!owner.activity.isChatMode) return;
          case 3:
            if (!owner.activity.isChatMode) return;
            owner.activity.statusView.setText("Offline");
            owner.activity.statusView.setTextColor(owner.activity.getResources().getColor(R.color.gray));
            break;
        }
        break;
      }
    }
  }
}
