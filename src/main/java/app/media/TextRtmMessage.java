/*
 * Read-only view of one Message2 row as a plain RTM message. Each call reads the row at index,
 * giving its type, its attachment bytes as the raw message, its timestamp and text, and its
 * isDeleted flag as offline status. Setters leave the row unchanged, and a bad index fails only
 * when a getter runs.
 */
package app.media;

import app.messages.Message2;

import io.agora.rtm.RtmMessage;

import java.util.List;

public final class TextRtmMessage extends RtmMessage {
    public final List<Message2> messages;
    public final int index;

    public TextRtmMessage(List<Message2> list, int i) {
        this.messages = list;
        this.index = i;
    }

    @Override
    public final int getMessageType() {
        return messages.get(index).type;
    }

    @Override
    public final byte[] getRawMessage() {
        return messages.get(index).attachment;
    }

    @Override
    public final void setRawMessage(byte[] rawMessage) {
    }

    @Override
    public final void setRawMessage(byte[] rawMessage, String description) {
    }

    @Override
    public final long getServerReceivedTs() {
        return messages.get(index).timestamp;
    }

    @Override
    public final String getText() {
        return messages.get(index).text;
    }

    @Override
    public final boolean isOfflineMessage() {
        return messages.get(index).isDeleted;
    }

    @Override
    public final void setText(String text) {
    }
}
