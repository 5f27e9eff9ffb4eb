/*
 * Receives the result of an RTM client logout and only logs either success or the error
 * description under the RTMClient tag.
 */
package app.rtm;

import android.util.Log;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

public final class LogoutResultCallback implements ResultCallback<Void>
{
    @Override
    public void onSuccess(Void responseInfo)
    {
        Log.i("RTMClient", "rtm client logout success");
    }

    @Override
    public void onFailure(ErrorInfo errorInfo)
    {
        Log.i("RTMClient", "rtm client logout failed:" + errorInfo.getErrorDescription());
    }
}
