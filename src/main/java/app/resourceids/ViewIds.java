/*
 * Fixed resource id constants for a map view and a list view.
 */
package app.resourceids;

public abstract class ViewIds {
    public static final int mapViewId = 2131362505;
    public static final int listViewId = 2131362900;
}
