/*
 * Saved view state that carries a map from tag strings to Bundles on top of the parent's state.
 * writeToParcel writes the parent state, the entry count, all keys, then all Bundles in matching
 * order. The Parcel constructor reads them back in that same order and pairs keys[i] with
 * states[i], so the writer and the reader must change together.
 */
package app.savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

/**
 * This is a {@link android.os.Parcelable} savedstate that can have several states attached, by tag.
 */
public final class ExtendableSavedState extends AbsSavedState {

    public final SimpleArrayMap<String, Bundle> states;

    /**
     * Implements ClassLoaderCreator so the given loader reaches AbsSavedState; the variant without
     * a loader passes null.
     */
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
        @Override
        public ExtendableSavedState createFromParcel(Parcel in) {
            return new ExtendableSavedState(in, null);
        }

        @Override
        public ExtendableSavedState createFromParcel(Parcel in, ClassLoader loader) {
            return new ExtendableSavedState(in, loader);
        }

        @Override
        public ExtendableSavedState[] newArray(int size) {
            return new ExtendableSavedState[size];
        }
    };

    public ExtendableSavedState(Parcelable superState) {
        super(superState);
        this.states = new SimpleArrayMap<>();
    }

    public ExtendableSavedState(Parcel in, ClassLoader loader) {
        super(in, loader);
        // Example: two tags written as 2, ["a","b"], [A, B] rebuild the map {a=A, b=B}; a count of
        // 0 gives an empty map.
        int N = in.readInt();
        String[] keys = new String[N];
        in.readStringArray(keys);
        Bundle[] states = new Bundle[N];
        in.readTypedArray(states, Bundle.CREATOR);
        this.states = new SimpleArrayMap<>(N);
        for (int i = 0; i < N; i++) {
            this.states.put(keys[i], states[i]);
        }
    }

    @Override
    public String toString() {
        // The identity hash in hex tells instances apart in logs.
        return "ExtendableSavedState{"
                + Integer.toHexString(System.identityHashCode(this))
                + " states=" + states + "}";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(getSuperState(), flags);
        // keyAt and valueAt with the same index give matching pairs, keeping keys and Bundles
        // aligned for the reader.
        final int keyCount = this.states.size();
        out.writeInt(keyCount);
        final String[] keys = new String[keyCount];
        final Bundle[] states = new Bundle[keyCount];
        for (int i = 0; i < keyCount; i++) {
            keys[i] = this.states.keyAt(i);
            states[i] = this.states.valueAt(i);
        }
        out.writeStringArray(keys);
        out.writeTypedArray(states, 0);
    }
}
