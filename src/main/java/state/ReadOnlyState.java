/*
 * Wraps a ReadableValue and only forwards getValue, hiding any setter the delegate has.
 */
package state;

public final class ReadOnlyState<T> implements ReadableValue<T> {
    public final ReadableValue<T> delegate;

    public ReadOnlyState(ReadableValue<T> readableValue) {
        this.delegate = readableValue;
    }

    @Override // state.ReadableValue
    public final T getValue() {
        return this.delegate.getValue();
    }
}
