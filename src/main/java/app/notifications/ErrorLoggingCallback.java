package app.notifications;

import android.util.Log;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

public final class ErrorLoggingCallback implements ResultCallback<Void> {
  @Override
  public void onFailure(ErrorInfo errorInfo) {
    // The code is fetched and logged so failed operations are reported.
    Log.w("ErrorLoggingCallback", "Messaging operation failed with error code " + errorInfo.getErrorCode());
  }

  @Override
  public void onSuccess(Void result) {
  }
}
