package app.notifications;

import android.util.Log;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

public final class LoggingResultCallback implements ResultCallback<Void> {
  @Override
  public void onFailure(ErrorInfo errorInfo) {
    // The error code and details are logged so a failure is visible.
    Log.w("LoggingResultCallback", "Messaging operation failed, code " + errorInfo.getErrorCode() + ": " + errorInfo);
  }

  @Override
  public void onSuccess(Void result) {
  }
}
