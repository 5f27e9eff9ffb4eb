/*
 * Defines a typed launch contract: createIntent turns an input into an Intent to start, and
 * parseResult turns the returned code and Intent into an output.
 */
package app.activity.result;

import android.content.Context;
import android.content.Intent;

public abstract class ActivityResultContract<I, O> {
    public abstract Intent createIntent(Context context, I input);

    public abstract O parseResult(int resultCode, Intent intent);

    /**
     * Null means there is no shortcut. A subclass can return a ready result here so that nothing
     * needs launching.
     */
    public ActivityResultContract.SynchronousResult<O> getSynchronousResult(final Context context, final I input) {
        return null;
    }

    public static final class SynchronousResult<T> {
        public final T value;

        public SynchronousResult(T value) {
            this.value = value;
        }
    }
}
