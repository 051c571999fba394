/*
 * Holds one layout resource id, assigned once in a static initializer.
 */
package app.ids;

public abstract class LayoutIds {
    public static final int layoutId;

    static {
        layoutId = 0x7F040131;
    }
}
