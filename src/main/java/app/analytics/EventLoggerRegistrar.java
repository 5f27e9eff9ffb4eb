/*
 * Registers a UserEventLogger on the given event bus and holds the sink that logger writes to.
 */
package app.analytics;

public final class EventLoggerRegistrar
{
    public final z6.a_2.b_2 sink;

    public EventLoggerRegistrar(g5.a_2 eventBus, z6.a_2.b_2 sink) {
        this.sink = sink;
        eventBus.a(new UserEventLogger(this));
    }
}
