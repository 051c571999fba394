/*
 * Holds one string resource id, assigned once in a static initializer.
 */
package app.ids;

public abstract class StringIds {
    public static final int stringId;

    static {
        stringId = 0x7F130478;
    }
}
