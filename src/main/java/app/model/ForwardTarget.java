package app.model;

/**
 * A conversation a message can be forwarded to.
 */
public class ForwardTarget {
    public String name;
    public String userId;
    public String peerId;
    public boolean highlighted;

    public ForwardTarget(String name, String userId, String peerId) {
        this.name = name;
        this.userId = userId;
        this.peerId = peerId;
    }
}
