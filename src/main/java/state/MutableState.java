/*
 * Thread-safe holder of one value. Null is stored as the FlowMarkers.NULL marker, so getValue can
 * tell it apart from a real value. setValue ignores a value equal to the current one under
 * TimeFormatter.areEqual. Otherwise it swaps the value in and uses sequence so that only one
 * caller runs the update loop at a time.
 */
package state;

import androidx.fragment.app.w_2;

import checks.TimeFormatter;
import flowmarkers.FlowMarkers;
import marker.Marker;

public final class MutableState<T> extends w_2 implements MutableValue<T> {
    /**
     * Volatile, so getValue reads the latest state without taking the lock.
     */
    private volatile Object _state;
    public int sequence;

    public MutableState(Object _state) {
        this._state = _state;
    }

    @Override // state.ReadableValue
    public final T getValue() {
        Marker nullMarker;
        nullMarker = FlowMarkers.NULL;
        Object obj = this._state;
        return obj == nullMarker ? null : (T) obj;
    }

    @Override // state.MutableValue
    public final void setValue(T t) {
        int i;
        Object obj = t;
        if (t == null) {
            obj = FlowMarkers.NULL;
        }
        synchronized (this) {
            if (TimeFormatter.areEqual(this._state, obj)) {
                return;
            }
            this._state = obj;
            i = this.sequence;
            // An odd sequence means another update is in progress; it will see the new state.
            if ((i & 1) != 0) {
                this.sequence = i + 2;
                return;
            }
            i++;
            this.sequence = i;
        }
        // Example: A moves sequence from 0 to 1; B's write sees 1 and makes it 3. A's loop sees 3
        // and adopts it, then on the next pass finds no change and leaves 4, which is even again.
        while (true) {
            synchronized (this) {
                int current = this.sequence;
                if (current == i) {
                    this.sequence = i + 1;
                    return;
                }
                i = current;
            }
        }
    }
}
