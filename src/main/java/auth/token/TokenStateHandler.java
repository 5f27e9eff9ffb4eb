package auth.token;

import entry.TokenResponse;
import tasks.ResultSource;

/**
 * Stores any available token information.
 */
public final class TokenStateHandler implements TokenListener {

    /**
     * Receives every token result, which arrives as a String.
     */
    public final ResultSource<String> tokenStore;

    public TokenStateHandler(ResultSource<String> store) {
        tokenStore = store;
    }

    @Override public final boolean handleResponse(TokenResponse response) {
        // The status value 3 is one of three outcomes that store the token.
        final boolean success = response.getStatus() == 3;
        if (success || response.isFailed() || response.isRetryable()) {
            tokenStore.setResult(response.getToken());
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
