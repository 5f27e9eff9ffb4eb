/*
 * Runnable that applies one RTC event to the UI, with type choosing both how the target is cast
 * and what is done. Type 0 creates a renderer for a remote user and binds that user's video to it.
 * Type 1 marks a peer offline in the message-error target's activity. Any other type does the same
 * in chat mode only.
 */
package app.call;

import android.widget.FrameLayout;

import com.dalnovan.project502.android.Calls.VideoCallActivity;
import com.dalnovan.project502.android.R;

import app.chat.handlers.ChannelSendCallback;
import app.chat.handlers.MessageErrorCallback;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

public final class RtcStateRunnable implements Runnable {
  /**
   * target must match type: a CallEventHandler for 0, a MessageErrorCallback for 1, and a
   * ChannelSendCallback otherwise. Any other pairing fails the cast in run.
   */
  public RtcStateRunnable(Object target, int uid, int type) {
    this.type = type;
    this.target = target;
    this.uid = uid;
  }
  public final int type;
  public final Object target;
  /**
   * For type 0 this is the remote user id. For the other types it is read as a state code.
   */
  public final int uid;
  @Override
  public final void run() {
    switch (type) {
      case 0: {
        // A new renderer view replaces the activity's remoteView each time this case runs.
        VideoCallActivity.CallEventHandler owner = (VideoCallActivity.CallEventHandler) target;
        // Remote video stream callback
        owner.activity.remoteView = RtcEngine.CreateRendererView(owner.activity.getApplicationContext());
        // The user id is mapped to the shared container, not to the renderer view.
        owner.activity.remoteViews.put(uid, owner.activity.remoteVideoContainer);
        owner.activity.remoteVideoContainer.addView(owner.activity.remoteView, new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT));
        // Binds that user's remote stream to the new view in hidden render mode.
        owner.activity.rtcEngine.setupRemoteVideo(new VideoCanvas(
            owner.activity.remoteView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        break;
      }
      case 1: {
        MessageErrorCallback owner = (MessageErrorCallback) target;
        // states 3 and 4 show the peer as offline
        if (uid == 3 || uid == 4) {
          owner.activity.statusText.setText("Offline");
          owner.activity.statusText.setTextColor(owner.activity.getResources().getColor(R.color.gray));
        }
        break;
      }
      // Any type other than 0 or 1 lands here.
      default: {
        ChannelSendCallback owner = (ChannelSendCallback) target;
        // states 3 and 4 show the peer as offline while in chat mode
        switch (uid) {
          // State 4 falls through to case 3, so states 3 and 4 behave the same. Any other state
          // leaves the status untouched.
          case 4:
            if (!owner.activity.isChatMode) return;
          case 3:
            if (!owner.activity.isChatMode) return;
            owner.activity.statusView.setText("Offline");
            owner.activity.statusView.setTextColor(owner.activity.getResources().getColor(R.color.gray));
            break;
        }
      }
    }
  }
}
