package app.main

/** Where a control period stands against the current time. */
enum class ControlState {
    UPCOMING,
    CURRENT,
    ENDED
}
