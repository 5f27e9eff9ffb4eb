package model;

/**
 * The sender of a call screen message; a null uid marks a message of the screen itself.
 */
public final class MessageSender {
    public final String uid;

    public MessageSender(String uid) {
        this.uid = uid;
    }
}
