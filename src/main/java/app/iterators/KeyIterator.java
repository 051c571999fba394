package app.iterators;

import b1.a_2;

/**
 * An {@code Iterator} over the keys stored in the backing array.
 */
public final class KeyIterator extends BaseIterator {

    @Override
    public Object next() {
        a_2.a(hasNextKey());
        setIndex(index() + 2);
        // The index has already moved two slots past this key.
        return array()[index() - 2];
    }
}
