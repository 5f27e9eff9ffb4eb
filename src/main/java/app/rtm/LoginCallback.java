/*
 * Receives the result of an RTM client login and only writes it to the log under the RTMClient
 * tag; TokenFetchTask passes it to login.
 */
package app.rtm;

import android.util.Log;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

public final class LoginCallback implements ResultCallback<Void>
{
    @Override
    public void onSuccess(Void responseInfo)
    {
        Log.i("RTMClient", "rtm client login success");
    }

    @Override
    public void onFailure(ErrorInfo errorInfo)
    {
        Log.i("RTMClient", "rtm client login failed:" + errorInfo.getErrorDescription());
    }
}
