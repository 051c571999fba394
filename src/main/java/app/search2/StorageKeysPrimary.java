/*
 * Holds a non-final static preference key that any caller can read or reassign.
 */
package app.search2;

public abstract class StorageKeysPrimary {

    public static String prefKey = "sb.v0";
}
