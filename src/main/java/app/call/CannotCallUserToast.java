/*
 * Runnable that shows a long toast saying the named user cannot be called; CallUtils posts it on
 * the UI thread.
 */
package app.call;

import android.widget.Toast;

import app.mimevik.BaseRtcActivity;

import com.dalnovan.project502.android.R;

public final class CannotCallUserToast implements Runnable {
  public final BaseRtcActivity activity;
  public final String userName;
  public CannotCallUserToast(BaseRtcActivity owner, String name) {
    activity = owner;
    userName = name;
  }
  @Override
  public final void run() {
    // The user name fills the placeholder in the cannot_call_user string resource.
    Toast.makeText(activity, this.activity.getString(
        R.string.cannot_call_user,
        userName), Toast.LENGTH_LONG).show();
  }
}
