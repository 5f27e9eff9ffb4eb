package io.agora.rtm;

import java.nio.charset.StandardCharsets;

// Stand-in for the Agora RTM messaging SDK's RtmMessage: a text message (type 1) whose text and raw bytes are one body.

public class RtmMessage {
    int type = 1;
    byte[] body = new byte[0];
    long serverReceivedTs;
    boolean offline;
    /** The sender, set by the hub. */
    String from;

    public int getMessageType() {
        return type;
    }

    public byte[] getRawMessage() {
        return body;
    }

    public void setRawMessage(byte[] rawMessage) {
        body = rawMessage;
    }

    public void setRawMessage(byte[] rawMessage, String description) {
        body = rawMessage;
    }

    public String getText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    public void setText(String text) {
        body = text.getBytes(StandardCharsets.UTF_8);
    }

    /** When the hub took the message, in milliseconds. */
    public long getServerReceivedTs() {
        return serverReceivedTs;
    }

    /** True when the message waited in the hub for its peer to log in. */
    public boolean isOfflineMessage() {
        return offline;
    }
}
