/*
 * Lists the three positions a sheet component can take.
 */
package ui.compose.component;

public enum SheetValue {
    Collapsed,
    Expanded,
    Half
}
