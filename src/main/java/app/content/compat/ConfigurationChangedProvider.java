/*
 * Interface for registering and unregistering listeners that receive a Configuration object.
 */
package app.content.compat;

import android.content.res.Configuration;

import androidx.core.util.Consumer;

public interface ConfigurationChangedProvider {
    void addOnConfigurationChangedListener(Consumer<Configuration> listener);

    void removeOnConfigurationChangedListener(Consumer<Configuration> listener);
}
