package auth.token;

import com.google.firebase.installations.local.PersistedInstallationEntry;

/**
 * Listens for token responses.
 */
public interface TokenListener {

    /**
     * Processes the response, and indicates whether or not to keep listening for further
     * responses.
     *
     * @param response The PersistedInstallationEntry object used to process the response.
     * @return true if this listener is done listening, false to keep listening.
     */
    boolean handleResponse(PersistedInstallationEntry response);

    /**
     * Processes the given Exception, and indicates whether or not to keep listening for further
     * responses.
     *
     * @param e The Exception object used to process the response.
     * @return true if this listener is done listening, false to keep listening.
     */
    boolean handleException(Exception e);
}
