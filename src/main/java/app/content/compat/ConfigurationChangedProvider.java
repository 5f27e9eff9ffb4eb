package app.content.compat;

import android.content.res.Configuration;

import util.ValueConsumer;

/**
 * Listeners receive the new Configuration; remove with the same instance that was added.
 */
public interface ConfigurationChangedProvider {
    void addOnConfigurationChangedListener(ValueConsumer<Configuration> listener);

    void removeOnConfigurationChangedListener(ValueConsumer<Configuration> listener);
}
