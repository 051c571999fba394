package app.iterators;

import b1.a_2;

/**
 * An {@code Iterator} over the values stored in the backing array.
 */
public final class ValueIterator extends BaseIterator {

    @Override
    public Object next() {
        a_2.a(hasNextKey());
        setIndex(index() + 2);
        // The index has already moved past the pair, so the value is one slot back.
        return array()[index() - 1];
    }
}
