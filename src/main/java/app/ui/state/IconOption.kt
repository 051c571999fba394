/*
 * Closed set of five singleton icon options that carry no data.
 */
package app.ui.state

sealed class IconOption {
    object Option1 : IconOption()
    object Option2 : IconOption()
    object Option3 : IconOption()
    object Option4 : IconOption()
    object Option5 : IconOption()
}
