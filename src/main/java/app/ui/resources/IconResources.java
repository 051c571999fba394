/*
 * Exposes the rect_icon and rect_icon_button drawable ids as constants.
 */
package app.ui.resources;

public abstract class IconResources {
    public static final int iconResId = R.drawable.rect_icon;
    public static final int altIconResId = R.drawable.rect_icon_button;
}
