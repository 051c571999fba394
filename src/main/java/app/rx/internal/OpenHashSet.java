/*
 * A set of non-null objects kept in a power-of-two array with linear probing. Each hash code is
 * multiplied by a fixed odd constant and xor-folded with its upper 16 bits before masking, which
 * spreads nearby codes apart. add probes forward from the home slot until it finds the value or an
 * empty slot, and doubles the table once size reaches the threshold. remove uses backward-shift
 * deletion rather than tombstones, so an empty slot always ends a probe chain. toArray hands out
 * the live table.
 */
package app.rx.internal;

// open-addressing hash set with linear probing
public final class OpenHashSet {
    final float loadFactor;
    Object[] table;
    int size;

    /**
     * Table length minus one; because the length is a power of two, h & mask is a slot index, e.g.
     * 15 for 16 slots.
     */
    int mask;

    int threshold;

    public OpenHashSet() {
        this(16, 0.75f);
    }

    public OpenHashSet(int capacity, float factor) {
        loadFactor = factor;

        // minimal power of two
        int arrLen = CapacityUtil.tableSizeFor(capacity);
        mask = arrLen - 1;
        // With the defaults, 0.75 * 16 gives 12, so the 12th add grows the table to 32.
        threshold = (int) (factor * arrLen);
        table = new Object[arrLen];
    }

    static int hash(int x) { // spreads the hash bits
        int h = x * 0x9E3779B9;
        return h ^ (h >>> 16);
    }

    public boolean add(Object v) {
        Object[] arr = table;
        int _index = mask;

        // hashCode is called on v, so elements must be non-null.
        int h = hash(v.hashCode());

        int j = h & _index;

        Object cur = arr[j];

        if(cur != null) {
            if(cur.equals(v)) {
                return false;
            }

            for(;;) {
                // The mask wraps the probe, e.g. slot 15 steps to 0 when mask is 15.
                j = (j + 1) & _index; // cycle back
                cur = arr[j];
                if(cur == null) {
                    break;
                }
                if(cur.equals(v)) {
                    return false;
                }
            }
        }

        arr[j] = v; // store in the free slot
        // Growing at the threshold keeps empty slots in the table, which the probe loops need in
        // order to stop.
        if(++size >= threshold) {
            resize();
        }

        return true;
    }

    void resize() {
        Object[] arr = table;
        int oldLen = arr.length;
        int newLen = oldLen << 1; // expand by double

        int _mask = newLen - 1;

        Object[] a = new Object[newLen]; // rehash from old hash table

        int i = size;
        // Walks the old table from the top down and moves exactly size entries, so it relies on
        // size matching the number of occupied slots.
        while(i-- != 0) {
            // find the next occupied slot, scanning downwards
            Object cur;
            do {
                cur = arr[--oldLen];
            } while (cur == null);

            // slot in the new table
            int j = hash(cur.hashCode()) & _mask;
            // probe linearly past occupied slots
            if (a[j] != null) {
                do {
                    j = (j + 1) & _mask;
                } while (a[j] != null);
            }

            a[j] = arr[oldLen];
        }

        mask = _mask;
        threshold = (int)(newLen * loadFactor);
        table = a;
    }

    /**
     * Returns the backing table itself, null slots included; callers must skip nulls and must not
     * write to it.
     */
    public Object[] toArray() {
        return table;
    }

    public boolean remove(Object v) {
        Object[] arr = table;

        int _m = mask;

        int j = hash(v.hashCode()) & _m;

        Object cur = arr[j];

        // An empty home slot means the value was never stored, because deletion leaves no gaps
        // inside probe chains.
        if(cur == null) {
            return false;
        }

        if(cur.equals(v)) {
            return shiftDelete(j, arr, _m);
        }

        for(;;) {
            j = (j + 1) & _m;
            cur = arr[j];
            if(cur == null) {
                break;
            }
            if(cur.equals(v)) {
                return shiftDelete(j, arr, _m);
            }
        }

        return false;
    }

    /**
     * Closes the gap at i by scanning forward. An entry whose home slot k lies cyclically within
     * (i, j] stays put, and the first one outside that range moves into i, which makes j the new
     * gap. The scan stops at an empty slot and clears the gap. Example with mask 7: A homed at 3
     * sits in slot 3, and B, also homed at 3, sits in slot 4. Deleting A gives j=4 and k=3, which
     * is outside (3,4], so B moves to slot 3 and slot 4 is cleared.
     */
    boolean shiftDelete(int i, Object[] arr, int m) {
        --size;

        int j;
        for(;;) {
            j = i + 1;
            while(true) {
                j &= m;
                Object cur = arr[j];
                if(cur == null) {
                    arr[i] = null;
                    return true;
                }
                int k = hash(cur.hashCode()) & m;
                // an entry whose home slot lies cyclically within (i, j] stays;
                //  otherwise it is moved into the gap at i
                if (i <= j) {
                    if(i < k && k <= j) {
                        j++;
                    }
                    else {
                        break;
                    }
                }
                else {
                    // Here the range wraps past the end, so it means k > i or k <= j.
                    if(!(i >= k && k > j)) {
                        j++;
                    }
                    else {
                        break;
                    }
                }
            }
            arr[i] = arr[j];
            i = j;
        }
    }
}
