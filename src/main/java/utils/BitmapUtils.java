package utils;

import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMessage;

import java.util.List;

/**
 * The channel listener of the short-lived channel a notification reply is sent through: the
 * channel's own events are not needed there.
 */
public final class BitmapUtils implements RtmChannelListener {
    @Override
    public void onMemberCountUpdated(int count) {
    }

    @Override
    public void onAttributesUpdated(List<RtmChannelAttribute> attributes) {
    }

    @Override
    public void onMessageReceived(RtmMessage message, RtmChannelMember member) {
    }

    @Override
    public void onImageMessageReceived(RtmImageMessage message, RtmChannelMember member) {
    }

    @Override
    public void onFileMessageReceived(RtmFileMessage message, RtmChannelMember member) {
    }

    @Override
    public void onMemberJoined(RtmChannelMember member) {
    }

    @Override
    public void onMemberLeft(RtmChannelMember member) {
    }
}
