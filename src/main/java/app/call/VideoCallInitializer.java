/*
 * Shared singleton Runnable whose run only reads VideoCallActivity.instance into a local variable,
 * with no other effect.
 */
package app.call;

import com.dalnovan.project502.android.Calls.VideoCallActivity;

public final class VideoCallInitializer implements Runnable {

  public static final VideoCallInitializer instance = new VideoCallInitializer();

  @Override
  public final void run() {
    VideoCallActivity activity = VideoCallActivity.instance;
  }
}
