/*
 * Bounded buffer of the most recent values, kept in a power-of-two array that starts at two slots
 * and doubles. Positions are absolute long indices mapped to slots by masking with length - 1, and
 * the oldest live index is getHead, the smaller of bufferEndIndex and replayIndex. offer appends
 * under the lock and drops the oldest entry once the buffer is past capacity. A capacity of 0
 * stores nothing.
 */
package state;

import androidx.fragment.app.w_2;

import checks.TimeFormatter;
import overflow.OverflowPolicy;

public final class RingBuffer<T> extends w_2 {
    public Object[] buffer;
    public long bufferEndIndex;
    public int bufferSize;
    public final int capacity;
    public long replayIndex;

    public final long getHead() {
        return Math.min(this.bufferEndIndex, this.replayIndex);
    }

    public final void dropOldest() {
        Object[] objArr = this.buffer;
        TimeFormatter.checkNotNull(objArr);
        int i = (int) (objArr.length - 1);
        int head = (int) getHead();
        objArr[i & head] = null;
        this.bufferSize--;
        long j = getHead() + 1;
        if (this.replayIndex < j) {
            this.replayIndex = j;
        }
        if (this.bufferEndIndex < j) {
            this.bufferEndIndex = j;
        }
    }

    public final void enqueue(Object obj) {
        int i = this.bufferSize + 0;
        Object[] objArr2 = this.buffer;
        if (objArr2 == null) {
            objArr2 = grow(null, 0, 2);
        } else if (i >= objArr2.length) {
            objArr2 = grow(objArr2, i, objArr2.length * 2);
        }
        objArr2[((int) (objArr2.length - 1)) & ((int) (getHead() + i))] = obj;
    }

    public final Object[] grow(Object[] objArr, int i, int i2) {
        boolean z = true;
        // A non-positive size means doubling has overflowed the int range.
        if (i2 <= 0) {
            z = false;
        }
        if (!z) {
            throw new IllegalStateException("Buffer size overflow".toString());
        }
        Object[] objArr2 = new Object[i2];
        this.buffer = objArr2;
        if (objArr == null) {
            return objArr2;
        }
        long head = getHead();
        for (int i3 = 0; i3 < i; i3++) {
            int i4 = (int) (i3 + head);
            objArr2[i4 & (((int) (objArr2.length - 1)) & i4)] = objArr[i4 & (((int) (objArr.length - 1)) & i4)];
        }
        return objArr2;
    }

    /**
     * Example with capacity 2: after a and b, head is 0 and end is 2. Offering c grows the array
     * to 4 slots and writes slot 2. dropOldest then clears slot 0 and lifts replayIndex to 1, so
     * head is 1 and end is 3.
     */
    public final void offer(Object obj) {
        synchronized (this) {
            if (this.capacity != 0) {
                enqueue(obj);
                int i = this.bufferSize + 1;
                this.bufferSize = i;
                if (i > this.capacity) {
                    dropOldest();
                }
                this.bufferEndIndex = getHead() + this.bufferSize;
            }
        }
    }

    public RingBuffer(int capacity, int extraCapacity, OverflowPolicy overflowPolicy) {
        this.capacity = capacity;
    }
}
