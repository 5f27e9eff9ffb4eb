package kb;

import io.reactivex.internal.fuseable.SimplePlainQueue;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * This is a single-producer single-consumer ring. Only one thread may call offer and only one other
 * thread may call poll, because producerLimit is a plain field.
 */
public final class a_2<E> extends AtomicReferenceArray<E> implements SimplePlainQueue {

    public final int mask;
    public final AtomicLong consumerIndex;
    public final AtomicLong producerIndex;

    // producer index up to which slots are known to be free
    public long producerLimit;
    public static final Integer maxLookAhead = Integer.getInteger("jctools.spsc.max.lookahead.step", 4096);
    public final int lookAheadStep;

    public a_2(int capacity) {
        // capacity rounded up to the next power of two
        super(1 << 32 - Integer.numberOfLeadingZeros(capacity - 1));
        mask = length() - 1;
        producerIndex = new AtomicLong();
        consumerIndex = new AtomicLong();
        // The lookahead is a quarter of the requested capacity, capped by the property. For
        // example, 100 gives 25. Below 4 it is 0, so each offer checks only its own slot.
        lookAheadStep = Math.min(capacity / 4, maxLookAhead.intValue());
    }

    @Override
    public boolean offer(final Object e) {
        if (e == null) {
            throw new NullPointerException("Null is not a valid element");
        }
        int offset;
        final long currProducerIndex = producerIndex.get();
        offset = (int) currProducerIndex & mask;

        // Past the known-free limit, one slot lookAheadStep ahead is probed, so most offers skip
        // reading the array.
        if (currProducerIndex >= producerLimit) {
            final long futureIndex = currProducerIndex + lookAheadStep;
            Object futureElement = get((int) futureIndex & mask);
            if (futureElement == null) {
                producerLimit = futureIndex;
            } else {
                // no free lookahead slot; the queue is full if the current slot is taken
                if (get(offset) != null) {
                    return false;
                }
            }
        }

        // The slot is written before the index advances. poll detects items by a non-null slot.
        lazySet(offset, (E) e);
        producerIndex.lazySet(currProducerIndex + 1L);
        return true;
    }

    @Override
    public boolean offer(Object first, Object second) {
        return offer(first) && offer(second);
    }

    @Override
    public E poll() {
        final long currPolledIndex = consumerIndex.get();
        final int offset = (int) currPolledIndex & mask;

        final E value = get(offset);
        if (value == null) {
            return null;
        }
        // The index advances before the slot is cleared and handed back to the producer.
        consumerIndex.lazySet(currPolledIndex + 1L);
        lazySet(offset, null);
        return value;
    }

    @Override
    public void clear() {
        // Repeats until nothing is left to poll and the indexes match. It must run on the consumer
        // thread.
        while (poll() != null || !isEmpty())
            ;
    }

    @Override
    public boolean isEmpty() {
        return producerIndex.get() == consumerIndex.get();
    }
}
