/*
 * Holds a second public static tag with the same value, which can be reassigned independently.
 */
package app.friendgroup.map;

public abstract class MapTagConstantsAlt {
    public static String tag = "od.t";
}
