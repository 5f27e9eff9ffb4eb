package app.media;

/**
 * The Retrofit service of the offline-message address; ChatFragment builds it and calls none of
 * its requests.
 */
public interface ApiService {
}
