/*
 * Wraps a single int as a value type whose equality, hash and text all follow that int; the static
 * helpers work on the raw int, and the instance methods delegate to them.
 */
package app.ui.state;

public final class UiIndex {
    private final int value;

    public UiIndex(int value) {
        this.value = value;
    }

    public static final UiIndex box(int value) {
        return new UiIndex(value);
    }

    public static int constructorImpl(int value) {
        return value;
    }

    /**
     * True only for another UiIndex holding the same int, so box(3) equals box(3) but not the
     * Integer 3.
     */
    public static boolean equalsImpl(int value, Object other) {
        return (other instanceof UiIndex) && value == ((UiIndex) other).unbox();
    }

    public static final boolean equalsImpl0(int first, int second) {
        return first == second;
    }

    public static int hashCodeImpl(int value) {
        return Integer.hashCode(value);
    }

    /**
     * Gives, for example, "UiIndex(value=7)" for 7.
     */
    public static String toStringImpl(int value) {
        return "UiIndex(value=" + value + ")";
    }

    @Override
    public boolean equals(Object other) {
        return equalsImpl(this.value, other);
    }

    public final int unbox() {
        return this.value;
    }

    @Override
    public int hashCode() {
        return hashCodeImpl(this.value);
    }

    @Override
    public String toString() {
        return toStringImpl(this.value);
    }
}
