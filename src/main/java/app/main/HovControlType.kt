package app.main

/** Whether the HOV lane is under control now, soon, or not at all. */
enum class HovControlType {
    NO_CONTROL,
    CURRENT_CONTROL,
    UPCOMING_CONTROL
}
