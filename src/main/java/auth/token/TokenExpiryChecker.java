/*
 * Decides whether a stored installation auth token should be refreshed, using the wall clock in
 * seconds. getInstance lazily creates one shared checker.
 */
package auth.token;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import com.google.firebase.installations.local.PersistedInstallationEntry;
import com.google.firebase.installations.time.SystemClock;

public final class TokenExpiryChecker {

    public static TokenExpiryChecker instance;

    public static TokenExpiryChecker getInstance() {
        SystemClock storeInstance = SystemClock.getInstance();
        if (instance == null) {
            instance = new TokenExpiryChecker(storeInstance);
        }
        return instance;
    }

    public final SystemClock store;

    public TokenExpiryChecker(SystemClock store) {
        this.store = store;
    }

    /**
     * One hour in seconds (3600), used as the refresh margin in isExpired.
     */
    public static final long expirySeconds = TimeUnit.HOURS.toSeconds(1L);

    /**
     * Matches strings that start with A followed by exactly 38 word or hyphen characters, 39 in
     * total.
     */
    public static final Pattern fidPattern = Pattern.compile("\\AA[\\w-]{38}\\z");

    public final long nowMillis() {
        return System.currentTimeMillis();
    }

    public final long nowSeconds() {
        return TimeUnit.MILLISECONDS.toSeconds(nowMillis());
    }

    public final boolean isExpired(PersistedInstallationEntry response) {
        if (TextUtils.isEmpty(response.getAuthToken())) {
            //no token stored
            return true;

        }
        long expiryTime = response.getExpiresInSecs();
        // Absolute expiry is creation time plus lifetime. E.g. a token created at 1000 with
        // lifetime 3600 expires at 4600; at now 1500 the check 4600 < 1500 + 3600 = 5100 holds, so
        // it reports expired.
        long expiryTimePlus60 = response.getTokenCreationEpochInSecs() + expiryTime;
        long curTime = nowSeconds();
        // treated as expired if it runs out within the next hour
        if (expiryTimePlus60 < (curTime + expirySeconds)) {
            return true;
        } else {
            return false;
        }
    }
}
