package app.ui.state

/**
 * Closed set of five choices, so a when over it needs no else branch.
 */
sealed class IconOption {
    object First : IconOption()
    object Second : IconOption()
    object Third : IconOption()
    object Fourth : IconOption()
    object Fifth : IconOption()
}
