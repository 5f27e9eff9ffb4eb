package model;

/**
 * One line of the call screen's message list.
 */
public final class CallMessage {
    public final MessageSender sender;
    public final String text;

    public CallMessage(MessageSender sender, String text) {
        this.sender = sender;
        this.text = text;
    }
}
