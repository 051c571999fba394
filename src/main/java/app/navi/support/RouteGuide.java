/*
 * Describes a route guide that reports enablement, lists steps, refreshes.
 */
package app.navi.support;

import java.util.List;

public interface RouteGuide {
    boolean isEnabled();

    List getSteps();

    void refresh();
}
