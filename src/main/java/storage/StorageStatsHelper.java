package storage;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;

/**
 * Reads the app's network traffic from the system's usage statistics.
 */
public final class StorageStatsHelper {
    public final Context context;

    public StorageStatsHelper(Context context) {
        this.context = context;
    }

    /**
     * Bytes received and sent by uid between from and to on one network type (1 wifi, 0 mobile,
     * as in ConnectivityManager); 0 when the statistics can't be read.
     */
    public long queryStorageBytes(int uid, long from, long to, int networkType) {
        long bytes = 0;
        NetworkStatsManager manager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
        try (NetworkStats stats = manager.queryDetailsForUid(networkType, null, from, to, uid)) {
            NetworkStats.Bucket bucket = new NetworkStats.Bucket();
            while (stats.hasNextBucket()) {
                stats.getNextBucket(bucket);
                bytes += bucket.getRxBytes() + bucket.getTxBytes();
            }
        } catch (RuntimeException e) {
            return 0;
        }
        return bytes;
    }
}
