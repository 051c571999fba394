/*
 * Looks up routes and alternatives for a user and integer type.
 */
package app.navi.support;

import java.util.List;

public interface RouteRepository {
    List getRoutes(String user, int type);

    List getAlternatives(String user, int type);
}
