package io.agora.rtm;

// Stand-in for the Agora RTM messaging SDK's RtmChannelAttribute; the hub keeps no channel attributes.

public class RtmChannelAttribute {
}
