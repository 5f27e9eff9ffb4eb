/*
 * Keeps an image message's media id, name, size, thumbnail and pixel dimensions in plain fields,
 * which its getters and setters read and write directly.
 */
package io.agora.rtm;

// Stand-in for the Agora RTM messaging SDK's RtmImageMessage: a message (type 4) naming an image the hub stores under its media id.

public class RtmImageMessage extends RtmMessage {
    String mediaId;
    String fileName;
    long size;
    byte[] thumbnail;
    int width;
    int height;
    int thumbnailWidth;
    int thumbnailHeight;

    public RtmImageMessage() {
        type = 4;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getSize() {
        return size;
    }

    public byte[] getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(byte[] thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getThumbnailWidth() {
        return thumbnailWidth;
    }

    public void setThumbnailWidth(int thumbnailWidth) {
        this.thumbnailWidth = thumbnailWidth;
    }

    public int getThumbnailHeight() {
        return thumbnailHeight;
    }

    public void setThumbnailHeight(int thumbnailHeight) {
        this.thumbnailHeight = thumbnailHeight;
    }
}
