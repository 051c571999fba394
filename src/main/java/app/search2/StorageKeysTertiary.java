/*
 * Non-final static storage key, the same string StorageKeysQuaternary holds.
 */
package app.search2;

public abstract class StorageKeysTertiary {

    public static String storageKey = "sb.q4";
}
