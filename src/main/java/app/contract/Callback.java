package app.contract;

/**
 * Called by the kind-0 chat tasks before they start the holder's session queue.
 */
public interface Callback {
    void onResult();
}
