package io.agora.rtm;

// Stand-in for the Agora RTM messaging SDK's RtmRequestId: the handle of an upload or download.

public class RtmRequestId {
}
