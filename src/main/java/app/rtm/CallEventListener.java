package app.rtm;

import io.agora.rtm.RtmCallEventListener;
import io.agora.rtm.RtmClientListener;

/**
 * A screen or service that hears the RTM client and call events once it is registered through
 * RtmClientManager.addEventListener.
 */
public interface CallEventListener extends RtmClientListener, RtmCallEventListener {
}
