/*
 * Wraps a long id as a value key. Equality, hashing and text come from static helpers that take
 * the raw long, and the instance methods pass the stored id to them.
 */
package app.search2;

public final class HistoryDbQueryKey {

    private final long id;

    public static final HistoryDbQueryKey of(long id) {
        return new HistoryDbQueryKey(id);
    }

    public static long toRaw(long $this) {
        return $this;
    }

    /**
     * True only when other is a HistoryDbQueryKey with the same id, e.g. 5 matches of(5) but not a
     * boxed Long 5.
     */
    public static boolean matches(long $this, Object other) {
        if (!(other instanceof HistoryDbQueryKey)) {
            return false;
        } else {
            return $this == ((HistoryDbQueryKey) other).getKey();
        }
    }

    public static final boolean sameKey(long a, long b) {
        return a == b;
    }

    /**
     * Uses Long.hashCode, so equal ids give equal hashes, as equals requires.
     */
    public static int hashKey(long $this) {
        return Long.hashCode($this);
    }

    /**
     * Id 7 gives "HistoryDbQueryPrimaryKey(id=7)", a label that is not the class name.
     */
    public static String keyToString(long $this) {
        return "HistoryDbQueryPrimaryKey(id=" + $this + ")";
    }

    @Override
    public boolean equals(Object other) {
        return matches(this.id, other);
    }

    public final long getKey() {
        return this.id;
    }

    @Override
    public int hashCode() {
        return hashKey(this.id);
    }

    @Override
    public String toString() {
        return keyToString(this.id);
    }

    public HistoryDbQueryKey(long id) {
        this.id = id;
    }
}
