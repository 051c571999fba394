/*
 * Holds three fixed integer resource ids as compile-time constants.
 */
package resources;

public abstract class IconResIds {

    public static final int defaultIcon = 2131231053;

    public static final int selectedIcon = 2131231054;

    public static final int badgeIcon = 2131231443;
}
