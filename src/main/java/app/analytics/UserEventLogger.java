/*
 * Event-bus listener that packs each accepted event's name, timestamp and parameters into one
 * Bundle and hands it to the owner's sink.
 */
package app.analytics;

import android.os.Bundle;

/**
 * Forwards events that are not crash events and not reserved names.
 */
public final class UserEventLogger implements g5.a_2.a_3 {

    public final EventLoggerRegistrar owner;

    public UserEventLogger(EventLoggerRegistrar eventBus) {
        owner = eventBus;
    }

    @Override
    public final void a(String origin, String name, Bundle params, long timestampMillis) {
        // A null origin is also rejected, so only events with a known, non-crash origin pass.
        if ((origin == null) || origin.equals("crash") || ReservedEvents.NAMES.contains(name))
            return;

        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putLong("timestampInMillis", timestampMillis);
        // The caller's params Bundle is nested as it is, and the result goes to the sink with code
        // 3.
        bundle.putBundle("params", params);
        ((c7.b_2)owner.sink).a(3, bundle);
    }
}
