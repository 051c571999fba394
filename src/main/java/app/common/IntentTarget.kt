package app.common

/**
 * The first screen after the splash, as StartDestinationResolver picks it and IntentFactory opens it.
 */
enum class IntentTarget {
    SHORTCUT,
    VERSION_UPDATE,
    MAP_VIEW,
    AUTO_MAIN_ACTIVITY,
    SUBSCRIPTION,
    NEED_LOGIN,
}

typealias StartDestination = IntentTarget
