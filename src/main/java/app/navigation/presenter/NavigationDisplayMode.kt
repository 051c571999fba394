package app.navigation.presenter

/**
 * The navigation state's display mode; NavigationState starts in NORMAL.
 */
enum class NavigationDisplayMode {
    NORMAL
}
