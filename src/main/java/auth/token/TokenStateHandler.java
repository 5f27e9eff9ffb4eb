package auth.token;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.installations.local.PersistedInstallationEntry;

/**
 * Stores any available token information.
 */
public final class TokenStateHandler implements TokenListener {

    /**
     * Receives every token result, which arrives as a String.
     */
    public final TaskCompletionSource<String> tokenStore;

    public TokenStateHandler(TaskCompletionSource<String> store) {
        tokenStore = store;
    }

    @Override public final boolean handleResponse(PersistedInstallationEntry response) {
        // A registered entry is one of three outcomes that store the installation id.
        final boolean success = response.isRegistered();
        if (success || response.isErrored() || response.isUnregistered()) {
            tokenStore.setResult(response.getFirebaseInstallationId());
            // Returning true ends listening, so the first stored result is the only one kept.
            return true;
        }
        return false;
    }

    @Override public final boolean handleException(Exception e) {
        // Exceptions never end listening, and nothing is stored for them.
        return false;
    }
}
