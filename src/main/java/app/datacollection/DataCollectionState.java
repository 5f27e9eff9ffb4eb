/*
 * Settles the default for automatic data collection once, at construction. A value stored in a
 * per-project preferences file wins. Failing that, the app manifest's metadata flag is used, and
 * if neither sets it the default is true. The publisher and the resulting flag are only stored
 * here.
 */
package app.datacollection;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.google.firebase.events.Publisher;

public final class DataCollectionState {

    public final Publisher eventPublisher;
    public final Context context;
    public boolean dataCollectionDefaultEnabled;

    public DataCollectionState(Context context, String projectKey, Publisher eventPublisher) {
        // Device-protected storage lets these preferences be read before the user unlocks the
        // device.
        this.context = ContextCompat.createDeviceProtectedStorageContext(context);
        // One preferences file per project key; key abc gives
        // com.google.firebase.common.prefs:abc.
        String formattedPrefsName = "com.google.firebase.common.prefs:" + projectKey;
        SharedPreferences prefs = this.context.getSharedPreferences(formattedPrefsName, Context.MODE_PRIVATE);

        this.eventPublisher = eventPublisher;
        this.dataCollectionDefaultEnabled = readAutoDataCollectionEnabled(prefs);
    }

    private boolean readAutoDataCollectionEnabled(SharedPreferences prefs) {
        boolean defaultConfigContainsKey =
                prefs.contains("firebase_data_collection_default_enabled");
        if (defaultConfigContainsKey) {
            // A stored preference overrides the manifest entirely, whatever its value.
            boolean autoDataCollectionEnabled = prefs.getBoolean("firebase_data_collection_default_enabled", true);
            return autoDataCollectionEnabled;
        }

        try {
            PackageManager packageManager = this.context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo =
                        packageManager.getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null
                        && applicationInfo.metaData != null
                        && applicationInfo.metaData.containsKey("firebase_data_collection_default_enabled")) {

                    // Bundle.getBoolean returns false when the metadata value is not a boolean.
                    return applicationInfo.metaData.getBoolean(
                            "firebase_data_collection_default_enabled");
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        // Enabled when neither source sets the flag.
        return true;
    }
}
