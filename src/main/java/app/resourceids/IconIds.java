/*
 * A fixed resource id constant for an icon.
 */
package app.resourceids;

public abstract class IconIds {
    public static final int iconResId = 2131165408;
}
