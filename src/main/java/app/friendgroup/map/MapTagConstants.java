/*
 * Holds a public, reassignable static tag string shared by its users.
 */
package app.friendgroup.map;

public abstract class MapTagConstants {
    public static String tag = "od.t";
}
