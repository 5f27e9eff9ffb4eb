/*
 * Serializable holder for one chat message's file name, ids, type, text, image size, raw bytes,
 * and thumbnail with its dimensions.
 */
package app.media;

import java.io.Serializable;

public final class ChatMessageEntity implements Serializable {
    public String fileName;
    public String messageId;
    public int messageType;
    public String mediaId;
    public String text;
    public int width;
    public int height;
    public byte[] rawMessage;
    public byte[] thumbnail;
    public int thumbnailHeight;
    public int thumbnailWidth;
}
