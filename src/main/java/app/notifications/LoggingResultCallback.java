package app.notifications;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

public final class LoggingResultCallback implements ResultCallback<Void> {
  @Override
  public void onFailure(ErrorInfo errorInfo) {
    // The error code is read and then discarded, so a failure has no further effect.
    errorInfo.getErrorCode();
  }

  @Override
  public void onSuccess(Void result) {
  }
}
