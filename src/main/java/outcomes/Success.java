/*
 * A successful load outcome, holding the loaded value.
 */
package outcomes;

import outcome.Outcome;

public final class Success<T> extends Outcome {
    public final T value;

    public Success(T value) {
        this.value = value;
    }
}
