/*
 * Event-bus listener that forwards only allow-listed event names to the filter's sink, wrapped in
 * a Bundle under the "events" key.
 */
package app.analytics;

import android.os.Bundle;

import java.util.HashSet;

public final class EventForwarder implements g5.a_2.a_3
{
    public final EventFilter filter;
    public EventForwarder(EventFilter filter) {
        this.filter = filter;
    }

    @Override
    public final void a(String origin, String name, Bundle params, long timestampMillis) {

        // Any name not in the filter's allow-set is dropped here, before any Bundle is built.
        if (!filter.allowedEvents.contains(name))
            return;

        Bundle bundle = new Bundle();
        HashSet reserved = ReservedEvents.NAMES;
        // When the lookup returns null, the raw event name is sent instead.
        String mappedName = x4.b_2.g(name);
        // The Bundle goes to the filter's sink with code 2.
        bundle.putString("events", mappedName != null ? mappedName : name);
        ((c7.b_2)filter.sink).a(2, bundle);
    }
}
