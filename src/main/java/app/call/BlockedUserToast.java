/*
 * Runnable that shows a long toast saying the named user is blocked; CallUtils posts it with
 * runOnUiThread.
 */
package app.call;

import android.widget.Toast;

import app.mimevik.BaseRtcActivity;

import com.dalnovan.project502.android.R;

public final class BlockedUserToast implements Runnable {
  public final BaseRtcActivity activity;
  public final String userName;
  public BlockedUserToast(BaseRtcActivity owner, String name) {
    activity = owner;
    userName = name;
  }
  @Override
  public final void run() {
    // The user name fills the placeholder in the user_is_blocked string resource.
    Toast.makeText(activity, activity.getString(
        R.string.user_is_blocked,
        userName), Toast.LENGTH_LONG).show();
  }
}
