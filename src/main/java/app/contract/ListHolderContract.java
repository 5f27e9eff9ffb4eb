package app.contract;

/**
 * Marks the holders that the chat tasks read by kind.
 */
public interface ListHolderContract {
}
