/*
 * Holds one public static tag string that callers can reassign.
 */
package app.group.list;

public abstract class FragmentKeys {

    public static String TAG = "md.s3";
}
