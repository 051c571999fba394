/*
 * Four panel states: hidden, main, view mode and route method.
 */
package navi;

public enum PanelMode {
    HIDE,
    MAIN,
    VIEW_MODE,
    ROUTE_METHOD
}
