/*
 * Interface for registering and unregistering listeners that receive trim-memory events as Integer
 * values.
 */
package app.content.compat;

import androidx.core.util.Consumer;

public interface TrimMemoryProvider {
    void addOnTrimMemoryListener(Consumer<Integer> listener);

    void removeOnTrimMemoryListener(Consumer<Integer> listener);
}
