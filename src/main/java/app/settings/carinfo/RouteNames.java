/*
 * Holds one public, non-final static string field named routePrefix.
 */
package app.settings.carinfo;

public abstract class RouteNames {
   public static String routePrefix = "zd.e6";
}
