package faults;

/**
 * Why a load failed.
 */
public abstract class Fault {
    /**
     * The load threw.
     */
    public static final class Thrown<T extends Throwable> extends Fault {
        public final T error;

        public Thrown(T error) {
            this.error = error;
        }
    }
}
