package app.notifications;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import java.util.logging.Logger;

public final class ErrorLoggingCallback implements ResultCallback<Void> {
  @Override
  public void onFailure(ErrorInfo errorInfo) {
    // The code is fetched and logged so failed operations are reported.
    Logger.getLogger(ErrorLoggingCallback.class.getName())
        .warning("Messaging operation failed with error code " + errorInfo.getErrorCode());
  }

  @Override
  public void onSuccess(Void result) {
  }
}
