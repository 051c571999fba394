/*
 * Non-final static preference key, the same string StorageKeysPrimary holds.
 */
package app.search2;

public abstract class StorageKeysSecondary {

    public static String prefKey = "sb.v0";
}
