/*
 * Singly linked node carrying an EventSubscriber and a value, plus a static pool list shared by
 * every node.
 */
package app.resources;

import java.util.ArrayList;

public final class LinkedNode {
    public static final ArrayList pool = new ArrayList();
    public LinkedNode next;
    public EventSubscriber payload;
    public Object value;

}
