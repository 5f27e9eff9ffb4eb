package app.notifications;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

public final class ErrorLoggingCallback implements ResultCallback<Void> {
  @Override
  public void onFailure(ErrorInfo errorInfo) {
    // The code is fetched and dropped, so failed operations pass without any report.
    errorInfo.getErrorCode();
  }

  @Override
  public void onSuccess(Void result) {
  }
}
