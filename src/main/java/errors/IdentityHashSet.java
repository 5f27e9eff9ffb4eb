/*
 * Open-addressing hash set with linear probing over a power-of-two array. An element's home slot
 * is hash(hashCode()) masked by mask, and membership is decided by equals, not by reference
 * identity. add probes from the home slot, stops at an equal element, fills the first empty slot,
 * and doubles the table once size reaches three quarters of its length. backshiftDelete removes an
 * entry but keeps every probe chain unbroken; the caller passes the table and mask. Null elements
 * cannot be added, since add calls hashCode on them and null marks an empty slot.
 */
package errors;

public final class IdentityHashSet<T> {
    public int mask = 0;
    public int size = 0;
    public int threshold = 0;
    public T[] table;

    public IdentityHashSet() {
        // Rounds up to a power of two: numberOfLeadingZeros(15) is 28, so i is 1 << 4 = 16, which
        // gives mask 15, threshold 12 and a 16-slot table.
        int i = 1 << (32 - Integer.numberOfLeadingZeros(15));
        int i2 = i - 1;
        this.mask = i2;
        this.threshold = (int) (i * 0.75f);
        this.table = (T[]) new Object[i2 + 1];
    }

    // Scrambles the hash code with the golden-ratio multiplier.
    public static int hash(int i) {
        int i2 = i * (-1640531527);
        // Folding the high half into the low half matters because only the low bits survive the
        // mask.
        return i2 ^ (i2 >>> 16);
    }

    public final boolean add(T t) {
        T[] tArr = this.table;
        int i = this.mask;
        int hash = hash(t.hashCode()) & i;
        T t2 = tArr[hash];
        if (t2 == null) {
            tArr[hash] = t;
        } else {
            if (t2.equals(t)) {
                return false;
            }
            while (true) {
                // Past the last slot the mask wraps the probe to slot 0. The load limit keeps an
                // empty slot free, so the loop ends.
                hash = (hash + 1) & i;
                T t3 = tArr[hash];
                if (t3 == null) {
                    tArr[hash] = t;
                    break;
                }
                if (t3.equals(t)) {
                    return false;
                }
            }
        }
        int i2 = this.size + 1;
        this.size = i2;
        // Example: the 12th element in a 16-slot table triggers growth to 32 slots, with threshold
        // 24.
        if (i2 >= this.threshold) {
            T[] tArr2 = this.table;
            int length = tArr2.length;
            int newLength = length << 1;
            int i3 = newLength - 1;
            Object[] objArr = new Object[newLength];
            int i4 = i2;
            // Scans the old slots downward from the end and skips empty ones. It stops after
            // moving exactly size entries, so no full pass is needed.
            while (true) {
                int i5 = i4 - 1;
                if (i4 != 0) {
                    do {
                        length--;
                    } while (tArr2[length] == null);
                    int hash2 = hash(tArr2[length].hashCode()) & i3;
                    if (objArr[hash2] != null) {
                        do {
                            hash2 = (hash2 + 1) & i3;
                        } while (objArr[hash2] != null);
                    }
                    objArr[hash2] = tArr2[length];
                    i4 = i5;
                } else {
                    this.mask = i3;
                    this.threshold = (int) (newLength * 0.75f);
                    this.table = (T[]) objArr;
                    return true;
                }
            }
        }
        return true;
    }

    // Clears slot i and moves later entries of the probe chain back into the gap.
    public final void backshiftDelete(int i, Object[] objArr, int i2) {
        // Size drops first. The loop ends only at an empty slot, and the last gap is cleared
        // there.
        this.size--;
        while (true) {
            int i3 = i + 1;
            while (true) {
                i3 &= i2;
                Object obj = objArr[i3];
                if (obj == null) {
                    objArr[i] = null;
                    return;
                }
                int hash = hash(obj.hashCode()) & i2;
                // Keeps the entry at i3 where it is if its home slot lies cyclically in (i, i3],
                // since it is still found there without crossing the gap; otherwise it moves into
                // the gap. The two branches cover whether that range wraps past the end of the
                // array.
                if (i <= i3 ? i >= hash || hash > i3 : i >= hash && hash > i3) {
                    objArr[i] = obj;
                    i = i3;
                    break;
                }
                i3++;
            }
        }
    }
}
