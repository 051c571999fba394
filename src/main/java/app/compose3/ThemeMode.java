/*
 * Two named theme choices, System and Classic, for selecting a theme.
 */
package app.compose3;

public enum ThemeMode {
    System,
    Classic,
}
