/*
 * Presents one row of a Message2 list as a read-only RTM file message, so stored messages can go
 * where an RtmFileMessage is expected. Each getter reads the row at index afresh on every call, so
 * later changes to that row or list show through. The setters leave the row untouched.
 */
package app.media;

import app.messages.Message2;

import io.agora.rtm.RtmFileMessage;

import java.util.List;
import java.util.Objects;

public final class FileRtmMessage extends RtmFileMessage {
    public final List<Message2> messages;
    public final int index;

    /**
     * The list is held by reference; an out-of-range index fails only when a getter runs.
     */
    public FileRtmMessage(List<Message2> list, int i) {
        this.messages = list;
        this.index = i;
    }

    /**
     * The file name is read from content, while getMediaId reads fileName.
     */
    @Override
    public final String getFileName() {
        return messages.get(index).content;
    }

    @Override
    public final void setFileName(String fileName) {
    }

    @Override
    public final String getMediaId() {
        return messages.get(index).fileName;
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
        // Only checks that the row exists; the bytes are not stored.
        Objects.requireNonNull(messages.get(index));
    }

    @Override
    public final void setRawMessage(byte[] rawMessage, String description) {
    }

    @Override
    public final long getServerReceivedTs() {
        return messages.get(index).timestamp;
    }

    @Override
    public final long getSize() {
        return messages.get(index).fileSize;
    }

    @Override
    public final String getText() {
        return messages.get(index).text;
    }

    @Override
    public final void setText(String text) {
    }

    @Override
    public final byte[] getThumbnail() {
        return messages.get(index).thumbnail;
    }

    @Override
    public final void setThumbnail(byte[] thumbnail) {
    }

    /**
     * Offline status is the row's isDeleted flag.
     */
    @Override
    public final boolean isOfflineMessage() {
        return messages.get(index).isDeleted;
    }
}
