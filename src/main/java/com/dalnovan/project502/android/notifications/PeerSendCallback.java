/*
 * An RTM send-result callback whose success and failure handlers are both empty, so the send
 * outcome is discarded.
 */
package com.dalnovan.project502.android.notifications;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

public final class PeerSendCallback implements ResultCallback<Void> {
          @Override
          public final void onSuccess(Void mVoid) {

          }

          @Override
          public final void onFailure(ErrorInfo errorInfo) {
              
          }
        }
