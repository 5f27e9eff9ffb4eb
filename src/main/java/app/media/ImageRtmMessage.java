/*
 * Read-only view of one Message2 row as an RTM image message, built like FileRtmMessage, with
 * every getter reading the row at index on each call. The image dimensions come from integer
 * fields under other names: height from priority, width from status, thumbnail height from count,
 * and thumbnail width from flags. Setters leave the row untouched.
 */
package app.media;

import app.messages.Message2;

import io.agora.rtm.RtmImageMessage;

import java.util.List;
import java.util.Objects;

public final class ImageRtmMessage extends RtmImageMessage {
    public final List<Message2> messages;
    public final int index;

    /**
     * The list is kept by reference, not copied; a bad index only throws when a getter reads it.
     */
    public ImageRtmMessage(List<Message2> list, int i) {
        this.messages = list;
        this.index = i;
    }

    /**
     * The file name is the row's content, while the media id is its fileName, which MediaCache
     * uses as both the cache file name and the download id.
     */
    @Override
    public final String getFileName() {
        return messages.get(index).content;
    }

    @Override
    public final void setFileName(String fileName) {
    }

    @Override
    public final int getHeight() {
        return messages.get(index).priority;
    }

    @Override
    public final void setHeight(int i) {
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

    @Override
    public final int getThumbnailHeight() {
        return messages.get(index).count;
    }

    @Override
    public final void setThumbnailHeight(int i) {
    }

    @Override
    public final int getThumbnailWidth() {
        return messages.get(index).flags;
    }

    @Override
    public final void setThumbnailWidth(int i) {
    }

    @Override
    public final int getWidth() {
        return messages.get(index).status;
    }

    @Override
    public final void setWidth(int i) {
    }

    @Override
    public final boolean isOfflineMessage() {
        return messages.get(index).isDeleted;
    }
}
