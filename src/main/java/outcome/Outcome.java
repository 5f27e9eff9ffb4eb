package outcome;

/**
 * What a load gave: a outcomes.Success with the value or a outcomes.Failure with its cause.
 */
public abstract class Outcome {
    public static final int stability = 0;
}
