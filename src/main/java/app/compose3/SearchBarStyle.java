/*
 * Two choices for placement: a top search bar or an option menu.
 */
package app.compose3;

public enum SearchBarStyle {
    TOP_SEARCH_BAR,
    OPTION_MENU,
}
