package io.agora.rtm;

// Stand-in for the Agora RTM messaging SDK's RtmFileMessage: a message (type 3) naming a file the hub stores under its media id.

public class RtmFileMessage extends RtmMessage {
    String mediaId;
    String fileName;
    long size;
    byte[] thumbnail;

    public RtmFileMessage() {
        type = 3;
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
}
