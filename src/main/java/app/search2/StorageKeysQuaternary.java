/*
 * Holds a non-final static storage key that any caller can read or reassign.
 */
package app.search2;

public abstract class StorageKeysQuaternary {

    public static String storageKey = "sb.q4";
}
