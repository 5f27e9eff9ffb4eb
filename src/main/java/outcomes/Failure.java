/*
 * A failed load outcome, holding its cause of any type.
 */
package outcomes;

import outcome.Outcome;

public final class Failure<T> extends Outcome {
    public final T cause;

    public Failure(T cause) {
        this.cause = cause;
    }
}
