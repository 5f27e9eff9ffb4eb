/*
 * Keeps an allow-set of event names and a sink, and registers an EventForwarder for itself on the
 * given event bus when constructed.
 */
package app.analytics;

import java.util.HashSet;

public final class EventFilter
{
    public final HashSet<String> allowedEvents;
    public final z6.a_2.b_2 sink;

    public EventFilter(g5.a_2 eventBus, z6.a_2.b_2 sink) {
        this.sink = sink;
        eventBus.a(new EventForwarder(this));
        // The set starts empty, so the forwarder passes nothing on until names are added here.
        allowedEvents = new HashSet<>();
    }
}
