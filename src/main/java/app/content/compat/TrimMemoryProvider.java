package app.content.compat;

import util.ValueConsumer;

/**
 * Listeners receive the trim-memory level; remove with the same instance that was added.
 */
public interface TrimMemoryProvider {
    void addOnTrimMemoryListener(ValueConsumer<Integer> listener);

    void removeOnTrimMemoryListener(ValueConsumer<Integer> listener);
}
