package app.notifications;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import java.util.logging.Logger;

public final class LoggingResultCallback implements ResultCallback<Void> {
  @Override
  public void onFailure(ErrorInfo errorInfo) {
    // The error code and details are logged so a failure is visible.
    Logger.getLogger(LoggingResultCallback.class.getName())
        .warning("Messaging operation failed, code " + errorInfo.getErrorCode() + ": " + errorInfo);
  }

  @Override
  public void onSuccess(Void result) {
  }
}
