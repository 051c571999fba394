/*
 * Holds a reassignable public static tag, same initial value as FragmentKeys.TAG.
 */
package app.group.list;

public abstract class FragmentTags {

    public static String TAG = "md.s3";
}
