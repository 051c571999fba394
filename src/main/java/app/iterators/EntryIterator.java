package app.iterators;

import b1.a_2;

import java.util.Map;

/**
 * An {@code Iterator} over the key/value pairs stored side by side in the backing array.
 */
public final class EntryIterator extends BaseIterator {

    /**
     * Keys sit at even slots, each value in the slot right after its key.
     */
    @Override
    public Map.Entry next() {
        a_2.a(hasNextKey());
        setIndex(index() + 2);
        // The index has already moved past the pair, so the key is at index - 2 and the value at
        // index - 1.
        return new KeyValueEntry(array()[index() - 2], array()[index() - 1]);
    }
}
